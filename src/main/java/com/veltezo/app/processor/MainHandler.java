/*
 * Delivers AsyncTaskResult messages on the main thread, either completing a task or forwarding its
 * progress values.
 */
package com.veltezo.app.processor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainHandler extends Handler {
    
	public MainHandler() {
		super(Looper.getMainLooper());
	}

	@SuppressWarnings("unchecked")
    public final void handleMessage(Message msg) {
        AsyncTaskResult result = (AsyncTaskResult) msg.obj;
        switch (msg.what) {
            // A posted result carries one value, so only index 0 is passed to finish.
            case 1: // post result
                // There is only one result  
            	result.task.finish(result.results[0]);
                break;
            case 2: // post progress
                result.task.onProgressUpdate(result.results);
                break;
            // Other message codes are ignored.
            default:
                break;
        }
    }
	
}
