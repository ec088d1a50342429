/*
 * Provides a javax.security.sasl client factory that knows only the PLAIN mechanism:
 * createSaslClient returns a PlainSaslClient built from the authorization ID and callback handler
 * when PLAIN is among the requested mechanisms, and getMechanismNames always reports PLAIN alone.
 */
package de.measite.smack;

import org.apache.qpid.management.common.sasl.PlainSaslClient;

import java.util.Map;

import javax.security.auth.callback.CallbackHandler;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

public class SaslClientFactory implements javax.security.sasl.SaslClientFactory {

    public SaslClient createSaslClient(String[] mechanisms, String authorizationId, String protocol,
                                       String serverName, Map<String, ?> props, CallbackHandler cbh) throws SaslException {
        for (String mechanism : mechanisms) {
            if ("PLAIN".equals(mechanism)) {
                return new PlainSaslClient(authorizationId, cbh);
            }
        }
        // Under the SaslClientFactory contract, null means this factory supports none of the
        // requested mechanisms, so other factories can be tried.
        return null;
    }

    public String[] getMechanismNames(Map<String, ?> props) {
        // We always return our only supported mechanism
        return new String[] {"PLAIN"};
    }
}
