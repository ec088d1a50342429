// Stand-in for Apache Harmony's javax.security.auth.callback.Callback (relocated as in the app's
// SASL classes): marks an object that a CallbackHandler fills in.
package com.tellenix.org.apache.harmony.javax.security.auth.callback;

public interface Callback {
}
