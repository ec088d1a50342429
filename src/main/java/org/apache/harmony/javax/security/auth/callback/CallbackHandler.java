package org.apache.harmony.javax.security.auth.callback;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * CallbackHandler是调用进入的应用程序处理的接口。
 */
public interface CallbackHandler {

    /**
     * 调用进入的应用程序不知道如何处理一个回调。他决定通过loginModule抛出UnsupportedCallbackException。
     *
     * @param callbacks 用于检索的特定类型的身份验证请求的信息
     * @throws UnsupportedCallbackException
     */
    public abstract void handle(Callback[] callbacks) throws UnsupportedCallbackException;
}
