/*
 * Wraps an HTTP entity whose body is gzip-compressed and exposes the inflated bytes. getContent
 * wraps the inner stream in a GZIPInputStream, and writeTo copies that stream to an output. Since
 * the body handed out is no longer encoded and its inflated size is unknown, no encoding header is
 * reported and the length is -1.
 */
package com.veltezo.app.common.http.entities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 解压gzip数据的HttpEntity
 */
public class GzipHttpEntity extends HttpEntityWrapper {

    private static final int BUFFER_SIZE = 2048;

    private InputStream content;

    public GzipHttpEntity(HttpEntity wrappedEntity) {
        super(wrappedEntity);
    }

    InputStream getDecompressingInputStream(final InputStream wrappedin) throws IOException {
        // The GZIPInputStream constructor reads the gzip header at once, so non-gzip data fails
        // here with an IOException.
        return new GZIPInputStream(wrappedin);
    }

    @Override
    public Header getContentEncoding() {
        // Null because the content handed out is already decoded.
        return null;
    }

    @Override
    public long getContentLength() {
        // -1 means unknown; the inflated size is only known after reading everything.
        return -1;
    }

    @Override
    public InputStream getContent() throws IOException {
        // a streaming entity can only be read once, so its stream is cached
        if (wrappedEntity.isStreaming()) {
            if (this.content == null) {
                this.content = getDecompressingInputStream(wrappedEntity.getContent());
            }
            return this.content;
        }
        // A repeatable entity gets a fresh decompressor over a fresh inner stream on each call.
        return getDecompressingInputStream(wrappedEntity.getContent());
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        // Goes through getContent, so for a streaming entity this uses up the shared cached
        // stream.
        InputStream instream = getContent();
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int l;
            // Copies in 2048-byte chunks until read returns -1 at end of stream.
            while ((l = instream.read(buffer)) != -1) {
                outstream.write(buffer, 0, l);
            }
        } finally {
            // Closing the gzip stream also closes the wrapped inner stream.
            instream.close();
        }
    }
}
