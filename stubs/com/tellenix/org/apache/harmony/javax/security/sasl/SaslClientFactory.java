// Stand-in for Apache Harmony's javax.security.sasl.SaslClientFactory (relocated): makes a
// SaslClient for one of the offered mechanisms.
package com.tellenix.org.apache.harmony.javax.security.sasl;

import com.tellenix.org.apache.harmony.javax.security.auth.callback.CallbackHandler;

import java.util.Map;

public interface SaslClientFactory {

    SaslClient createSaslClient(String[] mechanisms, String authorizationId, String protocol,
                                String serverName, Map<String, ?> props, CallbackHandler cbh);

    String[] getMechanismNames(Map<String, ?> props);
}
