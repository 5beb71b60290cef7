package net.dalrolia.justonegame.util;

/**
 * The status code and message of a billing operation.
 */
public class IabResult {
    /**
     * Kept but not readable; only the message has a getter.
     */
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() { return mMessage; }
}
