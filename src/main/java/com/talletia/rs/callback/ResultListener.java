/*
 * Receives the stages of one request: onBefore before sending, parseResponse on the reply body,
 * and then either onSuccess with the parsed value or onError.
 */
package com.talletia.rs.callback;

public abstract class ResultListener<T> {

    /**
     * The default does nothing, so subclasses override it only when they need a hook before the
     * request starts.
     */
    public void onBefore(){};

    /**
     * Runs inside the HTTP callback's parse step, and the value it returns is what the services
     * later pass to onSuccess.
     */
    public abstract T parseResponse(String entity);

    public abstract void onSuccess(T result);

    public abstract void onError(Exception e);
}
