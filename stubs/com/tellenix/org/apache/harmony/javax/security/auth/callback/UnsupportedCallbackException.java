// Stand-in for Apache Harmony's javax.security.auth.callback.UnsupportedCallbackException
// (relocated): thrown by a CallbackHandler given a Callback it cannot fill in.
package com.tellenix.org.apache.harmony.javax.security.auth.callback;

public class UnsupportedCallbackException extends Exception {
}
