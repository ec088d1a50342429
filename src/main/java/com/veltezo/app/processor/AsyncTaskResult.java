/*
 * Pairs a task with the values a message carries back, so MainHandler can finish it or forward
 * progress.
 */
package com.veltezo.app.processor;

final class AsyncTaskResult<Data> {
	
	final VeltezoAsyncTask task;
    final Data[] results;
    
	AsyncTaskResult(VeltezoAsyncTask asyncTask, Data... results) {
		this.task = asyncTask;
		this.results = results;
	}
	
}
