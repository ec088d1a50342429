/*
 * Receives the result of one voice download started by downloadAudio and moves the row on: a
 * failure marks the row for reload, and a success plays the file.
 */
package com.veltezo.chat.adapter;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.download.MediaDownloadListener;
import com.veltezo.chat.model.ChatMessageWrapper;

import java.io.File;

final class MediaDownloadCallback implements MediaDownloadListener
{

    final ChatMessageAdapter2 adapter;

    final ChatMessageWrapper wrapper;

    /**
     * Position captured when the download started. The status change reads the row again through
     * the adapter at this index.
     */
    final int position;

    MediaDownloadCallback(final ChatMessageAdapter2 adapter, final ChatMessageWrapper wrapper, final int position)
    {
        this.adapter = adapter;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onDownloadMediaFile(final int result, final String path)
    {
        LogUtils.v(ChatMessageAdapter2.TAG, "doDownload:result = " + result + "; path = " + path);
        switch (result)
        {
            // getView does not reset status 2, so the row keeps its reload state until it is
            // tapped again.
            case 0:
            case 2:
            case 3:
            case 4:
            {
                // 下载失败，重置播放按钮
                ((ChatMessageWrapper) adapter.getItem(position)).audioStatus = 2;
                adapter.notifyDataSetChanged();
                break;
            }
            // Result 1 plays the returned path without saving it.
            case 1:
            {
                adapter.playAudio(position, path);
                break;
            }
            // Result 5 first checks that the file exists, then saves the path in memory and
            // through saveLocalPath so later taps skip the download. If the file is missing, it
            // returns without any change.
            case 5:
            {
                if (StringUtil.isNullOrEmpty(path) || !new File(path).exists())
                {
                    return;
                }
                wrapper.msg.localPath = path;
                adapter.saveLocalPath(wrapper, path);
                adapter.playAudio(position, path);
                break;
            }
        }
    }

    @Override
    public final void onProgress(final Long... progress)
    {
    }
}
