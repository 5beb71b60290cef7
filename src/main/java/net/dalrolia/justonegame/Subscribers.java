/*
 * Plain holder for one subscriber record: a user name, two email fields, and a subscription date
 * and period kept as integers. It has only getters and setters with no checks, so nulls, zeros and
 * any integers are stored exactly as given.
 */
package net.dalrolia.justonegame;

public class Subscribers {

    private String localEmail;
    private String mUser;
    private String mEmail;
    private int dateSubscribed;
    private int subscriptionPeriod;

    public String getLocalEmail() {
        return localEmail;
    }

    public void setLocalEmail(String localEmail) {
        this.localEmail = localEmail;
    }

    public String getUser() {
        return mUser;
    }

    public void setUser(String mUser) {
        this.mUser = mUser;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public int getDateSubscribed() {
        return dateSubscribed;
    }

    public void setDateSubscribed(int dateSubscribed) {
        this.dateSubscribed = dateSubscribed;
    }

    public int getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public void setSubscriptionPeriod(int subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }
}
