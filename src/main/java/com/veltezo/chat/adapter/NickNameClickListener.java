/*
 * Callback for a tap on a sender's nickname in a chat row; it receives a non-empty user id.
 */
package com.veltezo.chat.adapter;

public interface NickNameClickListener
{
    public void onNickNameClicked(String userId);
}
