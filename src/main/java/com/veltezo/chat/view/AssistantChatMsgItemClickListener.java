/*
 * Handles item clicks on the product list inside AssistantChatMsgView. It looks up the clicked
 * position in that view's product adapter and logs the product URL; a null item is ignored.
 */
package com.veltezo.chat.view;

import android.view.View;
import android.widget.AdapterView;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.model.AssistantChatMessageProductInfo;

/**
 * 小微聊天消息列表项 item click listener
 */
class AssistantChatMsgItemClickListener implements AdapterView.OnItemClickListener {
    final AssistantChatMsgView outer;

    AssistantChatMsgItemClickListener(AssistantChatMsgView outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mProductListAdapter directly; that field is package-private in
        // AssistantChatMsgView, which lets this class read it.
        AssistantChatMessageProductInfo productInfo =
            (AssistantChatMessageProductInfo) outer.mProductListAdapter.getItem(position);
        if (productInfo != null) {
            LogUtils.d(AssistantChatMsgView.TAG, "the url is :{}", productInfo.url);
        }
    }
}
