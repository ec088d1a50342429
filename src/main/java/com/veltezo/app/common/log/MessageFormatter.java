package com.veltezo.app.common.log;

/**
 * Fills each "{}" of a pattern with the next argument, in order. A last argument that no "{}"
 * takes and that is a Throwable is returned as the tuple's throwable.
 */
public class MessageFormatter {

    private static final String DELIM = "{}";

    public static FormattingTuple format(String messagePattern, Object... arguments) {
        if (messagePattern == null || arguments == null || arguments.length == 0) {
            return new FormattingTuple(messagePattern, null);
        }
        StringBuilder sb = new StringBuilder(messagePattern.length() + 50);
        int start = 0;
        int used = 0;
        while (used < arguments.length) {
            int index = messagePattern.indexOf(DELIM, start);
            if (index < 0) {
                break;
            }
            sb.append(messagePattern, start, index).append(arguments[used++]);
            start = index + DELIM.length();
        }
        sb.append(messagePattern, start, messagePattern.length());
        Object last = arguments[arguments.length - 1];
        Throwable throwable = used < arguments.length && last instanceof Throwable ? (Throwable) last : null;
        return new FormattingTuple(sb.toString(), throwable);
    }
}
