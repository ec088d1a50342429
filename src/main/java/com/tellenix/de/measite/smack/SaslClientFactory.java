package com.tellenix.de.measite.smack;

import com.tellenix.org.apache.harmony.javax.security.auth.callback.CallbackHandler;
import com.tellenix.org.apache.harmony.javax.security.sasl.SaslClient;
import com.tellenix.org.apache.qpid.management.common.PlainSaslClient;

import java.util.Map;

public class SaslClientFactory implements com.tellenix.org.apache.harmony.javax.security.sasl.SaslClientFactory {

    public SaslClient createSaslClient(String[] mechanisms, String authorizationId, String protocol,
                                       String serverName, Map<String, ?> props, CallbackHandler cbh) {
        // Only PLAIN is supported, so other offered names are skipped. Returns null when the list
        // holds no PLAIN, signalling this factory cannot serve the request.
        for (String mechanism : mechanisms) {
            if ("PLAIN".equals(mechanism)) {
                return new PlainSaslClient(authorizationId, cbh);
            }
        }
        return null;
    }

    public String[] getMechanismNames(Map<String, ?> props) {
        // We always return our only supported mechanism
        return new String[] {"PLAIN"};
    }
}
