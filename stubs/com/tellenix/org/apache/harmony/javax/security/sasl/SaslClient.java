// Stand-in for Apache Harmony's javax.security.sasl.SaslClient (relocated): one SASL
// mechanism's client side. Nothing in the app calls its methods, so it declares none.
package com.tellenix.org.apache.harmony.javax.security.sasl;

public interface SaslClient {
}
