/*
 * Loads a processor task's cached response on a worker thread and hands it to that task on the UI
 * thread. When the task is cache-only and nothing was cached, it starts the task's network request
 * with the same input.
 */
package com.veltezo.app.processor;

final class CacheLoadTask<InputInfo, ResponseData>  extends VeltezoAsyncTask<InputInfo, Void, ResponseData> {

    final BaseProcessorV2 processor;

    private InputInfo input;
    private BaseProcessorV2.ProcessorTask processorTask;

    public CacheLoadTask(BaseProcessorV2 processor, BaseProcessorV2.ProcessorTask processorTask) {
        this.processor = processor;
        this.processorTask = processorTask;
    }

    @Override
    protected final ResponseData doInBackground(InputInfo... params) {
        // Only the first parameter is kept, for the follow-up request in onPostExecute. An empty
        // array throws here.
        input = params[0];
        return (ResponseData) processorTask.loadCachedResponseData();
    }

    @Override
    protected final void onPostExecute(ResponseData result) {
        processorTask.onCacheLoaded(result);
        if (processorTask.mLoadCacheOnly && result == null) {
            processor.checkRestAsyncTask(processorTask);
            processorTask.execute(new Object[]{input});
        }
        input = null;
    }
}
