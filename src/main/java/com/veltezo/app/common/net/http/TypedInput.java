package com.veltezo.app.common.net.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * The body of a response: its type, its length (-1 when unknown) and a stream to read it from.
 */
public interface TypedInput {
    String mimeType();

    long length();

    InputStream in() throws IOException;
}
