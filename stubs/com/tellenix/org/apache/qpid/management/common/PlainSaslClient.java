// Stand-in for Apache Qpid's PlainSaslClient (relocated): the SASL PLAIN client for a user (the
// authorization id) whose password the CallbackHandler supplies. The app only constructs it, and
// SaslClient declares no methods, so it keeps nothing.
package com.tellenix.org.apache.qpid.management.common;

import com.tellenix.org.apache.harmony.javax.security.auth.callback.CallbackHandler;
import com.tellenix.org.apache.harmony.javax.security.sasl.SaslClient;

public class PlainSaslClient implements SaslClient {

    public PlainSaslClient(String authorizationId, CallbackHandler callbackHandler) {
    }
}
