package com.veltezo.chat.request;

/**
 * A request's outcome: whether it succeeded, and its data.
 */
public class VeltezoResponse<T> {
    public boolean isSuccess;
    public T data;
}
