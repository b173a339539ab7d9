/*
 * Declares the four hooks a web request calls: parse the body, report an error, deliver success,
 * and run before sending.
 */
package com.talletia.rs.service.callback;

public abstract class ApiCallback<T> {
    public abstract T parseResponse(String message) throws Exception;

    public abstract void onError(Exception e);

    public abstract void onSuccess(T data);

    public abstract void onBefore();
}
