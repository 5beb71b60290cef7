package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Stand-in for a cloud message: its sender and, when it has a "body", its notification.
 */
public class RemoteMessage {

    private final Bundle mData;

    RemoteMessage(Bundle data) {
        mData = data == null ? new Bundle() : data;
    }

    public String getFrom() {
        return mData.getString("from");
    }

    public Notification getNotification() {
        return mData.containsKey("body") ? new Notification(mData.getString("body")) : null;
    }

    public static class Notification {

        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
