/*
 * Downloads a JSON array of subscriber records and matches the device's primary email against
 * them, recording the outcome in static fields of MainActivity. requestEmailDetails enqueues an
 * asynchronous OkHttp request; on a successful response it parses the array into mSubscribers and,
 * only while the device is not already marked as subscribed, runs hasActiveSubscription and asks
 * the MainActivity context to refresh its rows. hasActiveSubscription reads mSubscribers, so until
 * a response has been parsed it reports no subscription. isSubscriberActive turns an integer start
 * date in yyyyMMdd form plus a period in days into the number of days remaining.
 */
package net.dalrolia.justonegame;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public class UserEmailFetcher {

    private String emailUrl = MainActivity.serverUrl() + "/data/subscribers.json";
    public boolean activeSubscriber = false;
    private Context mContext;

    /**
     * The context must be a MainActivity, because onResponse casts it to call refreshRows.
     */
    UserEmailFetcher(Context context) {
        mContext = context;
    }

    private ArrayList<String> emails = new ArrayList<>();
    Subscribers[] mSubscribers;
    private Subscribers mSubscribersClass;

    /**
     * Parses the email addresses out of the subscribers json data
     */
    private String[] getAppDataDetails(String dataJSONString) throws JSONException {

        JSONArray dataArray = new JSONArray(dataJSONString);
        String[] resultStrs = new String[dataArray.length()];
        for (int i = 0; i < dataArray.length(); i++) {
            resultStrs[i] = dataArray.getJSONObject(i).getString("email");

        }
        return resultStrs;

    }

    /**
     * Every element needs user, email, startDate and subPeriod keys of the right type; otherwise
     * JSONException aborts the whole parse and mSubscribers keeps its earlier value.
     */
    private Subscribers[] getSubscribersDetails(String dataJSONString) throws JSONException {

        JSONArray dataArray = new JSONArray(dataJSONString);

        Subscribers[] subsList = new Subscribers[dataArray.length()];

        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject oneSubscriber = dataArray.getJSONObject(i);

            Subscribers subscribers = new Subscribers();

            subscribers.setUser(oneSubscriber.getString("user"));
            subscribers.setEmail(oneSubscriber.getString("email"));
            // startDate is an integer such as yyyyMMdd digits, which isSubscriberActive parses
            // back into a date.
            subscribers.setDateSubscribed(oneSubscriber.getInt("startDate"));
            subscribers.setSubscriptionPeriod(oneSubscriber.getInt("subPeriod"));

            subsList[i] = subscribers;

        }

        return subsList;
    }

    /**
     * Checks to see if the device has an active subscription
     */
    boolean hasActiveSubscription() {
        // Cleared first so the flag ends false when no record matches.
        MainActivity.isEmailSubscriber = false;
        boolean subscriptionStatus = false;

        if (mSubscribers != null) {
            for (Subscribers subscriber : mSubscribers) {
                // Only the first case-insensitive match is used; later duplicates of the same
                // email are ignored.
                if (subscriber.getEmail() != null
                        && subscriber.getEmail().equalsIgnoreCase(MainActivity.userPrimaryEmail)) {

                    MainActivity.isEmailSubscriber = true;
                    MainActivity.subscriberName = subscriber.getUser();
                    MainActivity.subscriptionPeriod = subscriber.getSubscriptionPeriod();
                    subscriptionStatus = isSubscriberActive(subscriber.getDateSubscribed(),
                            subscriber.getSubscriptionPeriod());
                    MainActivity.mSubscribedToDailyBettingTips = subscriptionStatus;
                    break;
                }
            }
        }

        // Set again after the loop so the flag also becomes false when nothing matched or no list
        // has been fetched yet.
        MainActivity.mSubscribedToDailyBettingTips = subscriptionStatus;
        return subscriptionStatus;
    }

    /**
     * Calculates how long the subscriptions will last for - checks them against current date
     */
    public boolean isSubscriberActive(int dateSub, int subPeriod) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
                Locale.ENGLISH);
        Calendar calDatabase = Calendar.getInstance();
        Calendar calCurrentDate = Calendar.getInstance();
        try {
            // If parsing fails, calDatabase keeps the current time, so days is 0 and the full
            // period counts as remaining.
            calDatabase.setTime(dateFormat.parse(String.valueOf(dateSub)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date dateDatabase = calDatabase.getTime();
        Date currentDate = calCurrentDate.getTime();
        long diff = currentDate.getTime() - dateDatabase.getTime();
        // Integer division drops partial days, so 29.9 elapsed days count as 29.
        long days = (diff / (1000l * 60 * 60 * 24));

        long dayDiff = subPeriod - days;

        // Stored even when negative, giving how many days ago the subscription ran out.
        MainActivity.remainingDays = (int) dayDiff;

        // With subPeriod 30, 30 elapsed days give dayDiff 0 and still count as active; 31 days
        // give -1 and inactive.
        if (dayDiff < 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fetches the subscriber list online and refreshes the subscription status
     */
    public void requestEmailDetails() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(emailUrl).build();
        Call call = client.newCall(request);

        // enqueue returns at once and the callback runs later on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    // The body is read before the success check, so error responses are logged
                    // too.
                    String jsonData = response.body().string();
                    Log.v(MainActivity.TAG, jsonData);
                    if (response.isSuccessful()) {
                        mSubscribers = getSubscribersDetails(jsonData);
                        // A device already marked subscribed is not re-checked against the new
                        // list.
                        if (!MainActivity.mSubscribedToDailyBettingTips) {
                            hasActiveSubscription();
                            ((MainActivity) mContext).refreshRows();
                        }
                    }
                } catch (IOException e) {
                    Log.e(MainActivity.TAG, "Exception caught: ", e);
                } catch (JSONException e) {
                    Log.e(MainActivity.TAG, "Exception caught: ", e);
                }

            }
        });
    }
}
