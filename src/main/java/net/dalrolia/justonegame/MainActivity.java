/*
 * Fetches the day's betting tips feed and lists it, one row per match. onCreate sets up a vertical
 * list, stores the first Google account's name in the static userPrimaryEmail, starts the
 * UserEmailFetcher request and then requestTips, so the two network calls run concurrently.
 * requestTips parses the JSON on OkHttp's thread and hands the rows to the UI thread. A failed
 * call, an unsuccessful status or malformed JSON leaves the list with no adapter. The public
 * statics are shared with other classes, and refreshRows rebinds the visible rows after they
 * change.
 */
package net.dalrolia.justonegame;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the tips feed; the subscriber check decides what the rows show.
 */
public class MainActivity extends AppCompatActivity {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * These statics live as long as the process and onCreate never resets them, so a new activity
     * sees values left by an earlier run; the tests clear the two flags before each case.
     */
    public static boolean mSubscribedToDailyBettingTips = false;
    public static boolean isEmailSubscriber = false;
    public static String subscriberName;
    public static int subscriptionPeriod;
    public static int remainingDays;
    public static String userPrimaryEmail;

    private RecyclerView mRecyclerView;

    /**
     * The app's server; the system property justonegame.server points the app at another one.
     */
    static String serverUrl() {
        // The property is read on every call, so setting it before the activity starts redirects
        // both the feed request and anything else built on this URL.
        return System.getProperty("justonegame.server", "https://subscriptions.example");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Only accounts of type com.google are considered and the first one returned is used; with
        // none, userPrimaryEmail is null.
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        userPrimaryEmail = accounts.length > 0 ? accounts[0].name : null;

        // Neither request waits for the other, so the subscriber answer may arrive before or after
        // the rows exist.
        new UserEmailFetcher(this).requestEmailDetails();
        requestTips();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_privacy) {
            startActivity(new Intent(this, Privacy_Policy.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the rows on screen again, so that they show the subscriber check's answer.
     */
    void refreshRows() {
        // Posted to the UI thread because callers may run on a network thread. If the tips have
        // not arrived yet, there is no adapter and nothing is rebound; the later setAdapter binds
        // every row with the current statics anyway.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView.getAdapter() != null) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fetches the tips feed and shows it
     */
    private void requestTips() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(serverUrl() + "/data/tips.json").build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the list stays empty; the error is only logged.
                Log.e(TAG, "Exception caught: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    // The body is read before the status check, and a non-2xx answer is then
                    // dropped without showing anything.
                    String jsonData = response.body().string();
                    if (response.isSuccessful()) {
                        // Parsing happens here on the callback thread, and only the finished array
                        // is handed to the UI thread.
                        final ListViewData[] tips = getTipsDetails(jsonData);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.setAdapter(new ListViewAdapter(MainActivity.this, tips));
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Any missing key or malformed feed discards the whole feed, because the
                    // exception escapes getTipsDetails before any adapter is set.
                    Log.e(TAG, "Exception caught: ", e);
                }
            }
        });
    }

    /**
     * Parses the matches out of the tips json data, in feed order
     */
    private ListViewData[] getTipsDetails(String dataJSONString) throws JSONException {

        // The feed must be a top-level JSON array; an empty array yields zero rows, and the
        // last-item step below is then skipped.
        JSONArray dataArray = new JSONArray(dataJSONString);
        ListViewData[] tips = new ListViewData[dataArray.length()];
        // Today's date comes from the device clock and default time zone, and a row counts as
        // today's only when its date string is exactly equal, for example "2020-05-01" against any
        // other day is false.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());

        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject match = dataArray.getJSONObject(i);
            // scores and pick are kept raw because setScores and setPick replace them with display
            // text (pick "1" becomes "Arsenal wins"), while setOutcome must judge the original
            // codes.
            String scores = match.getString("scores");
            String pick = match.getString("pick");

            ListViewData tip = new ListViewData();
            tip.setDate(match.getString("date"));
            tip.setCountryLeague(match.getString("countryLeague"));
            tip.setHomeTeam(match.getString("homeTeam"));
            tip.setAwayTeam(match.getString("awayTeam"));
            tip.setScores(scores, this);
            tip.setPick(pick, this);
            tip.setOdds(match.getDouble("odds"));
            tip.setProb(match.getDouble("prob"));
            tip.setOutcome(scores, pick);
            tip.setIsTodays(tip.getDate().equals(today));
            // Only neighbours are compared, so a day's rows must be consecutive to share one
            // header. For dates [today, today, today, 2020-05-01], rows 0 and 3 are first, and
            // rows 2 and 3 end up last.
            tip.setFirstItem(i == 0 || !tip.getDate().equals(tips[i - 1].getDate()));
            if (i > 0) {
                // A row ends its day exactly when the next row starts a new one, so the previous
                // row's last flag copies this row's first flag.
                tips[i - 1].setLastItem(tip.isFirstItem());
            }

            tips[i] = tip;
        }

        // No row follows the final one, so it always closes its day.
        if (tips.length > 0) {
            tips[tips.length - 1].setLastItem(true);
        }
        return tips;
    }
}
