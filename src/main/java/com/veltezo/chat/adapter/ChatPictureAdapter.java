/*
 * Pages through chat pictures, one zoomable PhotoView per page. Each page loads from the local
 * file when that file exists and from the remote path otherwise, and tells progressBarListener
 * that loading has started. PhotoLoadCallback receives the loaded image for that view. setDataList
 * replaces the whole list, and the pager then asks for pages by index.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.app.common.imageloader.ImageLoader;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.model.ChatPictureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ChatPictureAdapter extends PagerAdapter
{

    public static final String TAG = ChatPictureAdapter.class.getSimpleName();

    private Context context;

    private List<ChatPictureInfo> pictureList = new ArrayList<ChatPictureInfo>();

    /**
     * Must be set through setProgressBarListener before any page is built, because instantiateItem
     * calls it without a null check.
     */
    ProgressBarUpdater progressBarListener;

    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        LogUtils.i(TAG, "instantiateItem:" + position);
        ChatPictureInfo pictureInfo =  pictureList.get(position);
        PhotoView imageView = new PhotoView(container.getContext());
        // A null entry still returns a PhotoView, but that view is neither loaded nor added to the
        // container.
        if (pictureInfo != null)
        {
            // 图片创建
            progressBarListener.updateProgressBar(true);
            ImageLoader imageLoader =  ImageLoader.getInstance(context);
            final PhotoLoadCallback callback = new PhotoLoadCallback(this, imageView);
            LogUtils.i(TAG, "local path:" + pictureInfo.localPath);
            LogUtils.i(TAG, "remote path:" + pictureInfo.remotePath);
            // An existing local file is used first. A stored local path whose file has been
            // deleted falls back to the remote path.
            if (!StringUtil.isNullOrEmpty(pictureInfo.localPath) && new File(pictureInfo.localPath).exists())
            {
                LogUtils.i(TAG, "start to load local path");
                imageLoader.loadLocalImages(pictureInfo.localPath, callback, 0, true);
            }
            else
            {
                LogUtils.i(TAG, "start to load remote path");
                imageLoader.loadImages(pictureInfo.remotePath, callback, 0, true);
            }
            // Adding the same object that is returned lets isViewFromObject, which compares by
            // identity, match this page to its view.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return imageView;
    }

    public ChatPictureAdapter(final Context context)
    {
        this.context = context;
    }

    public void setProgressBarListener(final ProgressBarUpdater progressBarListener)
    {
        this.progressBarListener = progressBarListener;
    }

    public void setDataList(List<ChatPictureInfo> dataList)
    {
        // Null becomes an empty list, so getCount and instantiateItem always have a list to read.
        // A non-null list is kept by reference, so later outside changes to it appear only after
        // another notifyDataSetChanged.
        if(dataList == null)
        {
            pictureList = new ArrayList<ChatPictureInfo>();
        }
        else
        {
            pictureList = dataList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return pictureList != null ? pictureList.size() : 0;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object)
    {
        return view == object;
    }

}
