package com.veltezo.app.protocol;

/**
 * Stub protocol class.
 */
final public class ProtocolStub {
}
