/*
 * Reloads the fragment's session list on a pool thread, holding mGroupListLock so that two loads
 * never run loadSessionList at the same time.
 */
package com.veltezo.chat.fragment;

/**
 * The task to load session list
 */
class LoadSessionListTask implements Runnable {

    final NiuxinSessionFragment fragment;
    
    LoadSessionListTask( NiuxinSessionFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        synchronized ( fragment.mGroupListLock ) {
            fragment.loadSessionList();
        }
    }
}
