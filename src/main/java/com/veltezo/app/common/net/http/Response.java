package com.veltezo.app.common.net.http;

/**
 * An HTTP status and the body. Local failures carry a negative code and no
 * body.
 */
public final class Response {
    private final int code;
    private final TypedInput body;

    public Response(int code, String reason, TypedInput body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public TypedInput getBody() {
        return body;
    }
}
