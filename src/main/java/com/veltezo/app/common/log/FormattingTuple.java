package com.veltezo.app.common.log;

/**
 * A formatted message and the throwable that came with its arguments, if any.
 */
public class FormattingTuple {

    private final String message;

    private final Throwable throwable;

    public FormattingTuple(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
