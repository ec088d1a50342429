/*
 * Callback for a tap on the more tile, receiving the member bound to that cell.
 */
package com.veltezo.chat.adapter;

import com.veltezo.chat.model.EntourageGroupMember;

public interface OnMoreClickListener {
    void onMoreClick(EntourageGroupMember member);
}
