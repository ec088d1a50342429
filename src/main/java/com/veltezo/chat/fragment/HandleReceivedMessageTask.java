/*
 * Runs on the fragment's thread pool to find the session entry that a received message belongs to,
 * then either updates that entry in place or reloads the whole list. While holding
 * mReceivedMessageLock it scans mAllSessionList for an entry whose sessionType equals
 * message.chatType and whose sessionId matches the key that chat type uses. On a hit it passes the
 * entry to updateSessionItemWithReceivedMessage and sends message 2 so the handler refreshes the
 * list view; otherwise it queues a LoadSessionListTask.
 */
package com.veltezo.chat.fragment;

import com.veltezo.app.utils.NumberUtil;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatSessionData;

/**
 * Updates the session item matching a received message, or reloads the session list if none matches.
 */
class HandleReceivedMessageTask implements Runnable {
    
    private ChatMessage message;
    
    final NiuxinSessionFragment fragment;

    public HandleReceivedMessageTask( NiuxinSessionFragment fragment, ChatMessage msg ) {
        this.fragment = fragment;
        this.message = msg;
    }

    @Override
    public void run() {
   
        // isExit is reset for every entry, so after the loop it is true only when the loop broke
        // on a match, and data is then that entry.
        boolean isExit = false;
        ChatSessionData data = null;

        // deleteFromSession and the reorder posted by updateSessionItemWithReceivedMessage take
        // the same lock, so neither can remove an entry while this loop is iterating.
        synchronized ( fragment.mReceivedMessageLock ) {
            if ( fragment.mAllSessionList != null && message != null ) {

                for ( ChatSessionData d : fragment.mAllSessionList ) {
                    isExit = false;
                    if ( message.chatType == d.sessionType ) {
                        switch ( message.chatType ) {
                            case 0:
                                // Group sessions keep the numeric group id as a string, so the
                                // string is converted to a long before it is compared with
                                // message.groupId.
                                if ( NumberUtil.getLong( d.sessionId ) == message.groupId ) {
                                    isExit = true;
                                }
                                break;
                            case 2:
                                if ( d.sessionId.equals( message.getPrivateContactJID() ) ) {
                                    isExit = true;
                                }
                                break;
                            case 3:
                            case 6:
                            case 7:
                                if ( d.sessionId.equals( message.serviceSessionId ) ) {
                                    isExit = true;
                                }
                                break;
                            case 4:
                                // Public-account sessions compare as strings instead, so groupId
                                // 12 matches sessionId "12".
                                if (d.sessionId.equals(String.valueOf(message.groupId))) {
                                    isExit = true;
                                }
                                break;
                            default:
                                break;
                        }
                        if ( isExit ) {
                            data = d;
                            break;
                        }
                    } else {
                        continue;
                    }
                }

                if ( isExit ) {
                    fragment.updateSessionItemWithReceivedMessage( data, message );
                    if ( fragment.mUpdateViewHandler != null ){
                        // refresh the session list UI
                        fragment.mUpdateViewHandler.obtainMessage( 2 ).sendToTarget();
                    }
                } else {
                    // With no matching entry the session is not in memory yet, so the whole list
                    // is reread from the database on another pool thread.
                    fragment.runInThreadPool( new LoadSessionListTask( fragment ) );
                }
            }
        }
    }
}
