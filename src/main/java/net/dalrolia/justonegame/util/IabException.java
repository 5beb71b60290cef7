/*
 * Wraps an IabResult in a checked exception; every constructor funnels into the (IabResult,
 * Exception) one, which uses the result's message as the exception message and keeps the result
 * for getResult.
 */
package net.dalrolia.justonegame.util;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int code, String message) {
        this(new IabResult(code, message));
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int code, String message, Exception cause) {
        this(new IabResult(code, message), cause);
    }

    /**
     * Returns the IABResult (and status code) that this exception represents.
     */
    public IabResult getResult() { return mResult; }
}
