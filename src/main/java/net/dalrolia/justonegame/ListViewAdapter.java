/*
 * Feeds an array of prepared match records into a RecyclerView, inflating one match row per item
 * and filling it through the holder's bind method. Each bind restyles the row, shows or hides the
 * subscribe button and the date header from the record's first, last and today flags plus the
 * static subscription flag on MainActivity, and colours the pick by outcome. The adapter never
 * copies or changes the array, so the records must be fully set up, including outcome and display
 * pick, before they are handed over.
 */
package net.dalrolia.justonegame;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListViewAdapter extends RecyclerView.Adapter<ListViewAdapter.ListViewHolder> {

    private Context mContext;
    private ListViewData[] mListViewData;

    private MainActivity mMainActivity;

    /**
     * Keeps the array by reference, so the item count and rows follow whatever that array holds; a
     * null array would fail on the first count.
     */
    public ListViewAdapter(Context context, ListViewData[] listViewData) {

        this.mListViewData = listViewData;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is passed only so the layout params resolve.
        View view = LayoutInflater.from(mContext).inflate(R.layout.match, parent, false);
        return new ListViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {

        // Position maps straight onto the array index, so the list order is the array order.
        holder.bindListViewData(mListViewData[position]);
    }

    @Override
    public int getItemCount() {
        return mListViewData.length;
    }

    /**
     * Non-static inner class so binding can use the adapter's context to load drawables and
     * strings.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        public TextView mDate;
        public TextView mCountryLeague;
        public TextView mHomeTeam;
        public TextView mAwayTeam;
        public TextView mScores;
        public TextView mPick;
        public TextView mOdds;
        public RelativeLayout mPickHolder;
        public TextView mClickSubscribeText;
        public RelativeLayout mClickSubscribe;
        public ImageView mGood;

        public RelativeLayout mGames;
        public TextView noTips;

        public ListViewHolder(View itemView) {
            super(itemView);

            mGames = itemView.findViewById(R.id.games);
            mDate = itemView.findViewById(R.id.dateView);
            mCountryLeague = itemView.findViewById(R.id.countyLeagueLabel);
            mHomeTeam = itemView.findViewById(R.id.hometeamValue);
            mAwayTeam = itemView.findViewById(R.id.awayteamValue);
            mScores = itemView.findViewById(R.id.scoreValue);
            mPick = itemView.findViewById(R.id.pickValue);
            mOdds = itemView.findViewById(R.id.oddsValue);
            mPickHolder = itemView.findViewById(R.id.pickHolder);
            mClickSubscribe = itemView.findViewById(R.id.subscribe);
            mClickSubscribeText = itemView.findViewById(R.id.show_vip_button);
            mGood = itemView.findViewById(R.id.good);
            noTips = itemView.findViewById(R.id.notips);

        }

        /**
         * Every visual property is set on each bind, because recycled rows still carry the
         * backgrounds and visibilities of the record they showed before.
         */
        public void bindListViewData(ListViewData listViewData) {

            // setBackground exists only from API 16, so older devices take the deprecated
            // setBackgroundDrawable path with the same drawables.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                mCountryLeague.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_teams));
                mHomeTeam.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_teams));
                mAwayTeam.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_teams));
                mScores.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_teams));
                mPickHolder.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_pick));

            } else {

                mCountryLeague.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_teams));
                mHomeTeam.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_teams));
                mAwayTeam.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_teams));
                mScores.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_teams));
                mPickHolder.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_pick));

            }

            // Subscribe prompt shows only for a non-subscriber, on today's matches, and not on the
            // last item; any of these failing hides it entirely with GONE.
            mClickSubscribe.setVisibility(!MainActivity.mSubscribedToDailyBettingTips &&
                    listViewData.isTodays() && !listViewData.isLastItem() ? View.VISIBLE : View.GONE);

            mDate.setText(listViewData.getDate());
            // Only the first item of a group shows its date, so the date acts as a header above
            // that group's rows.
            mDate.setVisibility(listViewData.isFirstItem() ? View.VISIBLE : View.GONE);

            mCountryLeague.setText(listViewData.getCountryLeague());
            mHomeTeam.setText(listViewData.getHomeTeam());
            mAwayTeam.setText(listViewData.getAwayTeam());


            mScores.setText(listViewData.getScores());
            mPick.setText(listViewData.getPick());
            // Formats with the default locale to two decimals, so 1.5 shows as "1.50" or, in a
            // comma locale, "1,50".
            mOdds.setText(String.format("%.2f", listViewData.getOdds()));

            //An "unreliable" pick hides the match and shows a no-tips message instead.
            if(listViewData.getPick().equalsIgnoreCase("unreliable")) {

                // Hides the whole match block, so an unreliable pick never shows teams, score or
                // odds; this works only because setPick keeps unknown codes such as "unreliable"
                // unchanged.
                mGames.setVisibility(View.GONE);
                // Subscribers and free users get different apology text, chosen from the same
                // static flag that drives the subscribe button.
                noTips.setText((MainActivity.mSubscribedToDailyBettingTips ? mContext.getResources().getString(R.string.sorry_vip_user) : mContext.getResources().getString(R.string.sorry_free_user)));
                noTips.setVisibility(View.VISIBLE);
            } else {

                mGames.setVisibility(View.VISIBLE);
                noTips.setVisibility(View.GONE);

            }


            // Only "won" gets the won background and tick; "lost", "undecided" and anything else
            // fall to the lost background with the tick hidden.
            if(listViewData.getOutcome().equalsIgnoreCase("won")) {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mPickHolder.setBackground(ContextCompat.getDrawable(mContext, R.drawable.won));
                } else {
                    mPickHolder.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.won));
                }

                mGood.setVisibility(View.VISIBLE);

            } else {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mPickHolder.setBackground(ContextCompat.getDrawable(mContext, R.drawable.lost));
                } else {
                    mPickHolder.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.lost));
                }

                mGood.setVisibility(View.GONE);

            }

        }
    }
}
