/*
 * Callback that receives the message wrapper of a row whose avatar was tapped in a chat message
 * list.
 */
package com.veltezo.chat.adapter;

import com.veltezo.chat.model.ChatMessageWrapper;

public interface AvatarClickListener
{
    public void onAvatarClick(ChatMessageWrapper wrapper);
}
