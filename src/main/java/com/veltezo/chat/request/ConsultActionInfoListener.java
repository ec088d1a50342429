/*
 * Receives consult action info, or null when the fetch fails.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.ConsultAllocInfo;

public interface ConsultActionInfoListener {
    public void onGetConsultActionInfo(ConsultAllocInfo info);
}
