/*
 * Immutable TypedInput that carries the content type, length and body stream of an HTTP response
 * built by UrlConnectionClient, which later reads and closes that stream.
 */
package com.veltezo.app.common.net.client;

import com.veltezo.app.common.net.http.TypedInput;

import java.io.InputStream;

/**
 * TypeInput class which is used while request server.
 */
final class ResponseTypedInput implements TypedInput {
    private final String contentType;
    private final long contentLength;
    private final InputStream stream;

    /**
     * The trailing byte is ignored; this is the only constructor reachable from the package, and
     * it delegates to the private one.
     */
    ResponseTypedInput(String mimeType, long length, InputStream stream, byte unused) {
        this(mimeType, length, stream);
    }

    private ResponseTypedInput(String mimeType, long length, InputStream stream){
        this.contentType = mimeType;
        this.contentLength = length;
        this.stream = stream;
    }

    @Override
    public final String mimeType() {
        return contentType;
    }

    @Override
    public final long length() {
        return contentLength;
    }

    @Override
    public final InputStream in() {
        // Returns the same stream on every call, so it can be read only once in total.
        return stream;
    }
}
