/*
 * Helpers for driving MainActivity under Robolectric, shared with MainActivityTest, plus
 * printScreen, which prints each row's visible views for the configured server. start builds and
 * resumes the activity and then polls about three seconds for the feed's adapter. settle then
 * waits for one more task on the main looper, which is where the subscriber answer's rebind
 * arrives. row and visible read single rows back.
 */
package net.dalrolia.justonegame;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the server that justonegame.server names and prints
 * what its screen shows. Not one of the tests: README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Starts MainActivity and waits for the tips feed to be on screen. */
    static MainActivity start() throws InterruptedException {
        // setup() runs create, start and resume, so onCreate fires both network requests here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The adapter is set by a task posted from OkHttp's thread, so it appears only when the
        // main looper is idled. The loop is capped at 60 rounds of 50 ms and returns the activity
        // even if no adapter was ever set.
        for (int i = 0; i < 60 && rows.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return activity;
    }

    /** Waits for the subscriber check to hand its answer to the screen. */
    static void settle() throws InterruptedException {
        // The loop runs while the looper has nothing queued and stops as soon as a task is posted,
        // or after about three seconds. The final idle runs whatever arrived.
        for (int i = 0; i < 60 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }

    static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    static ListViewAdapter.ListViewHolder row(MainActivity activity, int position) {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Returns null for a position that has not been laid out, so callers get a holder only for
        // rows RecyclerView has bound.
        return (ListViewAdapter.ListViewHolder) rows.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void printScreen() throws InterruptedException {
        MainActivity activity = start();
        settle();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // With no adapter the feed never loaded, so zero rows are printed.
        int count = rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
        System.out.println("server: " + MainActivity.serverUrl() + ", account: " + MainActivity.userPrimaryEmail
                + ", subscribed: " + MainActivity.mSubscribedToDailyBettingTips + ", rows: " + count);
        for (int i = 0; i < count; i++) {
            ListViewAdapter.ListViewHolder h = row(activity, i);
            // The date label is shown only on a day's first row, so it serves as a group header.
            if (visible(h.mDate)) {
                System.out.println("== " + h.mDate.getText());
            }
            // A row shows either the no-tips text or the match line, never both.
            if (visible(h.noTips)) {
                System.out.println("  [no tips] " + h.noTips.getText());
            } else {
                System.out.println("  " + h.mCountryLeague.getText() + ": " + h.mHomeTeam.getText() + " "
                        + h.mScores.getText() + " " + h.mAwayTeam.getText() + " | pick: " + h.mPick.getText()
                        + " @ " + h.mOdds.getText() + (visible(h.mGood) ? " [tick]" : ""));
            }
            if (visible(h.mClickSubscribe)) {
                System.out.println("  [subscribe prompt] " + h.mClickSubscribeText.getText());
            }
        }
    }
}
