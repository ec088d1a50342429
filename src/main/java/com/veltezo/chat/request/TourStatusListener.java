/*
 * Receives the untyped tour status result, or a bare failure signal.
 */
package com.veltezo.chat.request;

public interface TourStatusListener {
    void onModifyTourStatusSuccess(Object object);

    void onModifyTourStatusFailed();
}
