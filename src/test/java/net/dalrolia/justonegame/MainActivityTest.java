/*
 * Runs MainActivity against a MockWebServer. /data/tips.json gets the tips field, and any other
 * path gets the subscribers field, answered only after the rowsShown latch opens. That makes the
 * subscriber answer land after the rows exist, so the tests exercise the rebind. setUp points
 * justonegame.server at the mock, clears the static subscriber flags and builds a four-match feed,
 * three today and one on a fixed past day. The tests cover rows, subscribe prompts for various
 * subscribers, the subscription end boundary and the privacy menu.
 */
package net.dalrolia.justonegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Written on the test thread and read on the server's dispatcher thread, hence volatile.
     */
    private volatile String tips;
    private volatile String subscribers = "[]";
    /**
     * The latch has one count: show opens it after the rows appear, and tearDown opens it so a
     * dispatcher still waiting is released before shutdown.
     */
    private final CountDownLatch rowsShown = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        MainActivity.mSubscribedToDailyBettingTips = false;
        MainActivity.isEmailSubscriber = false;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().equals("/data/tips.json")) {
                    return new MockResponse().setBody(tips);
                }
                // the subscriber check answers once the rows are on screen
                rowsShown.await(5, TimeUnit.SECONDS);
                return new MockResponse().setBody(subscribers);
            }
        });
        server.start();
        // This must be set before any activity starts, because serverUrl is read when requests are
        // built.
        System.setProperty("justonegame.server", "http://" + server.getHostName() + ":" + server.getPort());
        String today = day(0, "yyyy-MM-dd");
        tips = "[" + match(today, "England, Premier League", "Arsenal", "Chelsea", "2-1", "1", 1.5)
                + "," + match(today, "Spain, La Liga", "Sevilla", "Betis", "Postponed", "x2", 2.1)
                + "," + match(today, "Italy, Serie A", "Roma", "Lazio", "?-?", "unreliable", 0)
                + "," + match("2020-05-01", "Germany, Bundesliga", "Mainz", "Freiburg", "0-0", "bts", 1.8) + "]";
    }

    @After
    public void tearDown() throws Exception {
        rowsShown.countDown();
        server.shutdown();
        // Clearing the property puts later runs back on the default server.
        System.clearProperty("justonegame.server");
    }

    private static String match(String date, String league, String home, String away, String scores, String pick,
                                double odds) {
        // Locale.ENGLISH keeps a dot as the decimal sign, so 1.5 is written as 1.5 and 0 as 0.0,
        // which stays valid JSON under any default locale.
        return String.format(Locale.ENGLISH, "{\"date\":\"%s\",\"countryLeague\":\"%s\",\"homeTeam\":\"%s\","
                + "\"awayTeam\":\"%s\",\"scores\":\"%s\",\"pick\":\"%s\",\"odds\":%s,\"prob\":0.5}",
                date, league, home, away, scores, pick, odds);
    }

    private static String day(int offset, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        // For example, offset -5 with "yyyyMMdd" gives the date five days back as eight digits,
        // which the tests embed as a JSON number for startDate.
        return new SimpleDateFormat(format, Locale.ENGLISH).format(calendar.getTime());
    }

    /** Starts the app; the subscriber check answers once the rows are on screen. */
    private MainActivity show() throws InterruptedException {
        MainActivity activity = AppStart.start();
        // The latch opens only once the adapter exists, so the subscriber answer and the rebind it
        // triggers come afterwards; settle waits for that rebind.
        rowsShown.countDown();
        AppStart.settle();
        return activity;
    }

    private static void addAccount(String email) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account(email, "com.google"));
    }

    private static void assertPrompts(MainActivity activity, boolean... expected) {
        for (int i = 0; i < expected.length; i++) {
            assertEquals("prompt on row " + i, expected[i], AppStart.visible(AppStart.row(activity, i).mClickSubscribe));
        }
    }

    @Test
    public void showsOneRowPerMatchOfTheFeed() throws Exception {
        MainActivity activity = show();

        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        ListViewAdapter.ListViewHolder first = AppStart.row(activity, 0);
        assertEquals("England, Premier League", first.mCountryLeague.getText().toString());
        assertEquals("Arsenal wins", first.mPick.getText().toString());
        // Odds of 1.5 are shown with two decimals.
        assertEquals("1.50", first.mOdds.getText().toString());
        // The tick shows for the won Arsenal pick, but not for the postponed match, whose outcome
        // is undecided.
        assertTrue(AppStart.visible(first.mGood));

        ListViewAdapter.ListViewHolder second = AppStart.row(activity, 1);
        assertEquals("Postponed", second.mScores.getText().toString());
        assertEquals("Betis win or draw", second.mPick.getText().toString());
        assertFalse(AppStart.visible(second.mGood));

        ListViewAdapter.ListViewHolder unreliable = AppStart.row(activity, 2);
        assertFalse(AppStart.visible(unreliable.mGames));
        assertEquals(activity.getString(R.string.sorry_free_user), unreliable.noTips.getText().toString());

        ListViewAdapter.ListViewHolder other = AppStart.row(activity, 3);
        assertEquals("2020-05-01", other.mDate.getText().toString());
        assertEquals("Both teams to score", other.mPick.getText().toString());
        for (int i = 0; i < 4; i++) {
            // Date headers appear only on rows 0 and 3, the first row of each date.
            assertEquals("date header on row " + i, i == 0 || i == 3, AppStart.visible(AppStart.row(activity, i).mDate));
        }
        // A non-subscriber is prompted on today's two real tips only, not on the unreliable row or
        // the old match.
        assertPrompts(activity, true, true, false, false);
    }

    @Test
    public void malformedFeedShowsNoRows() throws Exception {
        // Truncated JSON makes parsing throw. The latch is opened first because no subscriber
        // answer needs holding back.
        tips = "[{\"date\": ";
        rowsShown.countDown();
        MainActivity activity = AppStart.start();

        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void currentSubscriberSeesTodaysRowsUnlocked() throws Exception {
        // The account's email differs from the listed one only in case, and it still counts as
        // subscribed.
        addAccount("Vip@Example.com");
        // A start five days back with a 30-day period is still running, so every prompt is gone.
        subscribers = "[{\"user\":\"Vip\",\"email\":\"vip@example.com\",\"startDate\":" + day(-5, "yyyyMMdd")
                + ",\"subPeriod\":30}]";
        MainActivity activity = show();

        assertEquals("Vip@Example.com", MainActivity.userPrimaryEmail);
        assertPrompts(activity, false, false, false, false);
        assertEquals(activity.getString(R.string.sorry_vip_user), AppStart.row(activity, 2).noTips.getText().toString());
    }

    @Test
    public void expiredSubscriberAndDeviceWithoutAccountKeepThePrompt() throws Exception {
        // Started 31 days back with a 30-day period, the subscription has ended.
        subscribers = "[{\"user\":\"Vip\",\"email\":\"vip@example.com\",\"startDate\":" + day(-31, "yyyyMMdd")
                + ",\"subPeriod\":30}]";
        assertPrompts(show(), true, true, false, false);
        assertNull(MainActivity.userPrimaryEmail);

        // The second show reuses the already opened latch. Now the email matches and
        // isEmailSubscriber becomes true, yet the expired subscription keeps the prompts.
        addAccount("vip@example.com");
        assertPrompts(show(), true, true, false, false);
        assertTrue(MainActivity.isEmailSubscriber);
    }

    @Test
    public void subscriptionEndsAfterItsLastDay() {
        UserEmailFetcher fetcher = new UserEmailFetcher(RuntimeEnvironment.getApplication());
        int tenDaysAgo = Integer.parseInt(day(-10, "yyyyMMdd"));

        // Boundary: started ten days back, a 10-day period is still active with 0 days left, while
        // a 9-day period has ended.
        assertTrue(fetcher.isSubscriberActive(tenDaysAgo, 10));
        assertEquals(0, MainActivity.remainingDays);
        assertFalse(fetcher.isSubscriberActive(tenDaysAgo, 9));
    }

    @Test
    public void menuOpensThePrivacyPolicy() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Choosing the privacy item starts Privacy_Policy, whose WebView is expected to load the
        // privacyUrl string.
        shadowOf(activity).clickMenuItem(R.id.action_privacy);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Privacy_Policy.class.getName(), started.getComponent().getClassName());

        Privacy_Policy policy = Robolectric.buildActivity(Privacy_Policy.class, started).setup().get();
        WebView webView = (WebView) policy.findViewById(R.id.webView);
        assertEquals(policy.getString(R.string.privacyUrl), shadowOf(webView).getLastLoadedUrl());
    }
}
