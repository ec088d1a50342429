/*
 * Abstract full-screen pager for browsing chat pictures, with a hidden title bar showing "page of
 * total", a footer with sender and send time, and a bottom menu that saves the current picture.
 * initData takes the list and start index from the subclass, hands the list to the pager adapter
 * and moves to that page. A page change records the index and refreshes the labels, and a tap
 * toggles the header and footer. Saving reuses an existing local file or downloads the remote one,
 * then writes the new path back through the subclass on a background thread. The shared fields
 * pictureInfoList and position tie these paths together.
 */
package com.veltezo.chat.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.ui.R;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.adapter.ChatPictureAdapter;
import com.veltezo.chat.adapter.ProgressBarUpdater;
import com.veltezo.chat.download.MediaDownloadListener;
import com.veltezo.chat.download.MediaDownloadTask;
import com.veltezo.chat.model.ChatPictureInfo;
import com.veltezo.chat.view.ChatViewPager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 浏览大图片
 *
 */
public abstract class BaseChatBrowsePictureActivity extends BaseGroupChatActivity implements ProgressBarUpdater,
    ChatViewPager.OnPagerClickListener {
    

    /**
     * Tag for the download log lines written by the save action.
     */
    public static final String LOG_TAG = BaseChatBrowsePictureActivity.class.getSimpleName();

    protected RelativeLayout headerView;

    protected LinearLayout footerView;

    protected ProgressBar progressBar;

    protected TextView headerTitle;

    /**
     * 用户名
     */
    protected TextView footerName;

    /**
     * 发送时间
     */
    protected TextView footerSendTime;

    protected ChatViewPager viewPager;

    protected PopupWindow mBottomMenu;

    /**
     * 是否显示header和footer
     */
    protected boolean isHeaderFooterShowing;
    // 第几页
    protected int position;

    /**
     * Reports image loading back through updateProgressBar, which shows or hides progressBar.
     */
    protected ChatPictureAdapter chatViewPagerAdapter;

    /**
     * Starts empty and is replaced in initData by the subclass list; the pager, labels and save
     * action all index into it with position.
     */
    protected List<ChatPictureInfo> pictureInfoList = new ArrayList<ChatPictureInfo>();

    /**
     * 获取图片列表
     *
     * @return 在需要显示的pictureChat图片
     */
    protected abstract List<ChatPictureInfo> loadPictureInfoList();

    /**
     * 将本地路径更新到数据库
     * @param picture 图片信息 
     * @param localPath 本地路径
     */
    protected abstract void updateMediaLocalPathToDB(ChatPictureInfo picture, String localPath);

    /**
     * 找到初始点击的position
     */
    protected abstract int findInitialPosition();

    /**
     * 更新头部显示与底部显示
     */
    final void updateHeaderAndFooterDisplay(int position) {
        // position must be a valid index; both callers first check that the list is non-empty. For
        // position 2 in a list of 5, the title receives 3 and 5.
        ChatPictureInfo info = pictureInfoList.get(position);
        if (info != null) {
            // 更新header
            if (headerTitle != null) {
                String content = getString(R.string.chattingbg_header_title, position + 1, pictureInfoList.size());
                headerTitle.setText(content);
            }
            // 更新footer
            if (footerName != null) {
                footerName.setText(info.senderNickname);
            }
            Calendar c = Calendar.getInstance();
            long millis = info.sendTime;
            // 10位的时间按秒处理
            if (String.valueOf(millis).length() == 10) {
                c.setTimeInMillis(millis * 1000L);
            } else {
                c.setTimeInMillis(millis);
            }

            // The formatter is created on each call and uses the device's default locale and time
            // zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (footerSendTime != null) {
                // The send-time text is the formatted date followed by the R.string.send text.
                footerSendTime.setText(dateFormat.format(c.getTime()) + getString(R.string.send));
            }
        }

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_browse_chat_picture;
    }

    @Override
    protected void initHeaderView() {
        // The title bar starts hidden, matching isHeaderFooterShowing being false; both bar ends
        // send their clicks to this activity's onClick.
        headerView = (RelativeLayout) findViewById(R.id.titlebar);
        headerView.setVisibility(View.GONE);
        headerTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ll_title_bar_left).setOnClickListener(BaseChatBrowsePictureActivity.this);
        findViewById(R.id.ll_title_bar_right).setOnClickListener(BaseChatBrowsePictureActivity.this);
    }

    @Override
    protected void initContentView() {
        // Hides the status bar so pictures use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        viewPager = (ChatViewPager) findViewById(R.id.viewpager);

        // The adapter gets its data later in initData; for now it only gets the progress listener.
        chatViewPagerAdapter = new ChatPictureAdapter(this);
        chatViewPagerAdapter.setProgressBarListener(this);
        viewPager.setAdapter(chatViewPagerAdapter);
        viewPager.setOnPagerClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Stores the new index in the activity's field, which the save button and
                // onPagerClick read.
                BaseChatBrowsePictureActivity.this.position = position;
                if (pictureInfoList != null && pictureInfoList.size() != 0) {
                    updateHeaderAndFooterDisplay(position);
                }
            }

            @Override
            public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int flag) {

            }
        });
        // The popup is built here so it exists before onClick can show it.
        initBottomMenu();
    }

    @Override
    protected void initFooterView() {
        footerView = (LinearLayout) findViewById(R.id.ll_footer);
        footerView.setVisibility(View.GONE);
        footerName = (TextView) findViewById(R.id.tv_name);
        footerSendTime = (TextView) findViewById(R.id.tv_date);
    }

    @Override
    protected void initData() {
        // The header and footer start hidden, so the first tap shows them.
        isHeaderFooterShowing = false;
        pictureInfoList = loadPictureInfoList();
        // The subclass must return an index inside the list it just loaded; the save action and
        // the labels index the list with it.
        position = findInitialPosition();
        chatViewPagerAdapter.setDataList(pictureInfoList);
        viewPager.setCurrentItem(position);
    }

    private void initBottomMenu() {
        // 初始化下方菜单
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.chatting_bottom_menu_view, null);
        TextView saveButton = (TextView) popupView.findViewById(R.id.item1);
        TextView cancelButton = (TextView) popupView.findViewById(R.id.item2);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves the picture on the current page, tracked through onPageSelected.
                final ChatPictureInfo info = pictureInfoList.get(position);
                if (info != null) {
                    String local = info.localPath;
                    String url = info.remotePath;

                    // If the stored local file still exists, nothing is downloaded and its path is
                    // reported as saved.
                    if (!StringUtil.isNullOrEmpty(local) && new File(local).exists()) {
                        // 本地文件已存在则直接拿来用
                        Toast.makeText(getApplicationContext(), getString(R.string.save_success, local),
                            Toast.LENGTH_SHORT).show();
                    } else {
                        // 本地文件不存在才需要下载
                        LogUtils.v(LOG_TAG, "doDownloading image : url = " + url);
                        // Starts a download of the remote path; the listener below handles the
                        // result.
                        MediaDownloadTask task = new MediaDownloadTask();
                        task.setMediaType(1);
                        task.setDownloadMediaListener(new MediaDownloadListener() {

                            @Override
                            public void onDownloadMediaFile(int result, final String path) {

                                LogUtils.v(LOG_TAG, "doDownload image result = " + result + "; path = " + path);

                                // Codes 1 and 5 count as success and 0 through 4 otherwise as
                                // failure; any other code is ignored without a message.
                                switch (result) {
                                    case 1:
                                    case 5:
                                        // 将存储成功的本地文件更新到数据库中，图片显示才能有缓存
                                        new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                updateMediaLocalPathToDB(info, path);
                                            }
                                        }).start();
                                        Toast.makeText(getApplicationContext(), getString(R.string.save_success, path),
                                            Toast.LENGTH_SHORT).show();
                                        break;

                                    case 0:
                                    case 2:
                                    case 3:
                                    case 4:
                                        Toast.makeText(getApplicationContext(), getString(R.string.save_fail),
                                            Toast.LENGTH_SHORT).show();
                                        break;

                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onProgress(Long... values) {
                            }
                        });
                        task.execute(url, "");
                    }
                    // The menu closes right after the toast or after the download starts, without
                    // waiting for the result.
                    if (mBottomMenu != null) {
                        mBottomMenu.dismiss();
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBottomMenu != null) {
                    mBottomMenu.dismiss();
                }
            }
        });
        // Being focusable lets the popup take key input, so back closes it before the activity
        // sees the press.
        mBottomMenu = new PopupWindow(popupView);
        mBottomMenu.setAnimationStyle(R.style.PopupAnimation);
        // 使其聚集
        mBottomMenu.setFocusable(true);

        // 设置宽度
        mBottomMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        mBottomMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.chatting_bg));
    }

    @Override
    public void onClick(View v) {
        // The two ids are the title bar ends registered in initHeaderView; other ids fall through.
        int id = v.getId();
        switch (id) {
            case R.id.ll_title_bar_left:
                finish();
                break;

            case R.id.ll_title_bar_right:
                // Shown at the bottom of the pager only if it is not already open, so repeated
                // taps do not stack it.
                if (!mBottomMenu.isShowing()) {
                    mBottomMenu.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }

    @Override
    public void updateProgressBar(boolean loading) {
        // Called by the pager adapter while an image loads.
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPagerClick() {
        // Each tap flips the header and footer together and keeps the flag in step with their
        // visibility.
        if (isHeaderFooterShowing) {
            footerView.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            isHeaderFooterShowing = false;
        } else {
            headerView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            isHeaderFooterShowing = true;
            // Page 0 is refreshed here because the pager starts on it and no page change ever
            // fills its labels; other pages are labelled in onPageSelected.
            if (position == 0 && pictureInfoList != null && pictureInfoList.size() != 0) {
                updateHeaderAndFooterDisplay(position);
            }
        }
    }
    
}
