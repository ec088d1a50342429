/*
 * Builds a paged emoji panel from three groups: built-in emotions, animated emotions and saved
 * favorites. Each group is split into fixed-size pages, and each page becomes one GridView inside
 * a single ViewPager, with the groups laid out in that order. initView fills the three page maps
 * and then builds the pager; refresh rebuilds only the favorite map but recreates every page. Page
 * numbers are global across the pager, so tab jumps and the dot indicator convert between global
 * and per-group indexes using the sizes of the three maps. Taps on built-in and animated grids
 * arrive through onItemClick and taps on favorites through mFavoriteClickListener, and both are
 * passed to the caller's EmotionClickListener.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.R;
import com.veltezo.chat.adapter.EmotionGridAdapter;
import com.veltezo.chat.adapter.EmotionImageAdapter;
import com.veltezo.chat.adapter.EmotionPagerAdapter;
import com.veltezo.chat.adapter.ViewPagerAdapter;
import com.veltezo.chat.ui.EmotionProvider;
import com.veltezo.chat.model.EmotionInfo;
import com.veltezo.chat.utils.EmotionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own pager, tab, item-click and touch listener, so all routing of panel events
 * happens in the methods below.
 */
public class EmotionGroupView extends RelativeLayout implements
        OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        EmotionGroupTagView.OnTabClickListener {

    private final static String TAG = EmotionGroupView.class.getSimpleName();

    /**
     * 默认每页表情数
     */
    private static final int DEFAULT_COUNT_PER_PAGE = 18;

    /**
     * 动态每页表情数
     */
    private static final int DYNAMIC_COUNT_PER_PAGE = 12;

    /**
     * 收藏每页表情数
     */
    private static final int FAVORITE_COUNT_PER_PAGE = 8;

    private static final String FAVOTIRE_COMMAND_ADD = "favorite_add_adcb";

    /**
     * 表情Pager
     */
    ViewPager mViewPager;

    /**
     * 表情Pager适配器
     */
    ViewPagerAdapter mPagerAdapter;

    /**
     * 组指示器
     */
    CirclePageIndicator mCircleIndicator;

    /**
     * 默认表情项集合
     */
    Map<Integer, List<EmotionInfo>> mDefaultEmotionGroups = null;

    /**
     * 动态表情项集合
     */
    Map<Integer, List<EmotionInfo>> mDynamicEmotionGroups = null;

    /**
     * 收藏表情项集合
     */
    Map<Integer, List<EmotionInfo>> mFavoriteEmotionGroups = null;

    /**
     * 表情分组标签
     */
    EmotionGroupTagView mEmotionGroupTags;

    /**
     * 表情Pager点击事件监听
     */
    EmotionClickListener mEmotionClickListener;

    /**
     * 收藏表情点击事件监听，点击收藏表情，或者点击添加按钮
     */
    private com.veltezo.chat.adapter.EmotionClickListener mFavoriteClickListener = new com.veltezo.chat.adapter.EmotionClickListener() {

        // Only favorite entries (type 2) and the add button (type 4) are passed on; every other
        // type is dropped. This path calls mEmotionClickListener directly, so
        // setEmotionClickListener must have been called before a favorite grid can be tapped.
        @Override
        public void onEmotionClicked(EmotionInfo emotionInfo) {
            if (emotionInfo != null) {
                switch (emotionInfo.emotionResType) {
                    case 2: // 收藏表情
                    case 4: { // 添加按钮
                        mEmotionClickListener.OnEmotionClicked(emotionInfo);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        @Override
        public void onEmotionDeleted(EmotionInfo emotionInfo) {
            // A deletion changes the favorite file list, so the whole pager is rebuilt and moved
            // to the last favorite page.
            refresh();
        }
    };

    public EmotionGroupView(Context context) {
        super(context);

        // Everything is built in the constructor, so the layout, the data and all pages exist
        // before any setter is called.
        initView();
    }

    public EmotionGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * 设置表情点击事件监听
     */
    public void setEmotionClickListener(EmotionClickListener emotionClickListener) {
        this.mEmotionClickListener = emotionClickListener;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        View.inflate(getContext(), R.layout.view_emoji_pager_group, this);

        mViewPager = (ViewPager) findViewById(R.id.emoji_view_pager);

        mPagerAdapter = new ViewPagerAdapter(getContext());

        // Page changes are reported back here, which keeps the dots and the highlighted tab in
        // step with the visible page.
        mViewPager.setOnPageChangeListener(this);

        mCircleIndicator = (CirclePageIndicator) findViewById(R.id.emoji_circle_indicator);

        mCircleIndicator.setPageColor(getResources().getColor(R.color.c_dbdbdb));
        mCircleIndicator.setStrokeWidth(0);
        mCircleIndicator.setFillColor(getResources().getColor(R.color.c_000000));

        mEmotionGroupTags = (EmotionGroupTagView) findViewById(R.id.emoji_group_tag_view);

        mEmotionGroupTags.setTabListener(this);

        // 初始化默认表情项集合
        initDefaultEmotionData();

        // 初始化动态表情项集合
        initDynamicEmotionData();

        // 初始化收藏页表情项集合，包括添加和收藏按钮
        initFavoriteEmotionData();

        // Must run after the three init*Data calls, because the pages are built from
        // mDefaultEmotionGroups, mDynamicEmotionGroups and mFavoriteEmotionGroups.
        initEmotionPager();

        // The pager starts on page 0, a built-in page, so the first dots reflect the built-in page
        // count.
        mCircleIndicator.setCircleCount(mDefaultEmotionGroups.size());
        mCircleIndicator.setCurrentPage(0);
        mCircleIndicator.setSnap(true);
    }

    /**
     * 刷新表情区数据（主要是收藏部分）
     */
    public void refresh() {
        // 初始化收藏页表情项集合，包括添加和收藏按钮
        initFavoriteEmotionData();

        // Every grid is recreated, not only the favorite ones, because initEmotionPager rebuilds
        // the full view list.
        initEmotionPager();

        // Jumps to the last page, which is always the last favorite page and holds the add button.
        mViewPager.setCurrentItem(mPagerAdapter.getCount() - 1);

        updatePageIndicator(mViewPager.getCurrentItem());
    }

    /**
     * 初始化收藏表情项
     */
    private void initFavoriteEmotionData() {
        int count;
        int pageCount;
        List<EmotionInfo> dataList;
        List<String> fileNameList;

        // Favorites are stored as file names, and the extra slot in count is for the add button.
        // Example: 8 files give count 9 and pageCount 2; page 0 holds files 0–7 and page 1 stays
        // empty until the add button is appended. With no files, count 1 gives one page holding
        // only the add button.
        mFavoriteEmotionGroups = new HashMap<Integer, List<EmotionInfo>>();

        fileNameList = EmotionUtils.getFavoriteList(getContext());
        count = fileNameList.size() + 1;
        pageCount = count / FAVORITE_COUNT_PER_PAGE;
        if (count % FAVORITE_COUNT_PER_PAGE != 0) {
            pageCount++;
        }

        for (int p = 0; p < pageCount; p++) {
            dataList = new ArrayList<EmotionInfo>();
            // Stops at count - 1 because the last slot belongs to the add button, not to a file.
            for (int i = p * FAVORITE_COUNT_PER_PAGE; i < (p + 1) * FAVORITE_COUNT_PER_PAGE
                    && i < count - 1; i++) {
                EmotionInfo emotionInfo = new EmotionInfo();
                emotionInfo.page = p;
                emotionInfo.emotionResType = 2;
                emotionInfo.emotionFileName = fileNameList.get(i);
                emotionInfo.emotionName = null;
                emotionInfo.emotionResId = -1;
                emotionInfo.groupType = 2;
                dataList.add(emotionInfo);
            }

            mFavoriteEmotionGroups.put(p, dataList);
        }

        // 收藏页的最后一项添加一个"添加"按钮项
        dataList = mFavoriteEmotionGroups.get(pageCount - 1);

        // count is at least 1, so pageCount is at least 1 and the last page always exists to
        // receive the add button.
        EmotionInfo addEmotionInfo = new EmotionInfo();
        addEmotionInfo.page = pageCount - 1;
        addEmotionInfo.emotionResType = 4;
        addEmotionInfo.emotionFileName = null;
        addEmotionInfo.emotionName = null;
        addEmotionInfo.emotionResId = R.drawable.favorite_add_adcb;
        addEmotionInfo.groupType = 2;

        dataList.add(addEmotionInfo);
    }

    /**
     * 初始化默认表情项
     */
    private void initDefaultEmotionData() {
        // Built-in pages end with a button cell, so each page holds 17 emotions plus that button.
        mDefaultEmotionGroups = initGroupEmotionInfo(1,
                EmotionUtils.RES_DEFAULT_EMOTION_ICON.length, true);
    }

    /**
     * 初始化动态表情项
     */
    private void initDynamicEmotionData() {
        // Animated pages have no button cell and hold 12 emotions each.
        mDynamicEmotionGroups = initGroupEmotionInfo(3,
                EmotionUtils.RES_DYNAMIC_EMOTION_NAME.length, false);
    }

    /**
     * 初始化组别表情项
     */
    private HashMap<Integer, List<EmotionInfo>> initGroupEmotionInfo(
            final int emotionType, final int count, final boolean hasBtn) {
        int btn = hasBtn ? 1 : 0;
        int countPerPage = emotionType == 1 ? DEFAULT_COUNT_PER_PAGE :
                DYNAMIC_COUNT_PER_PAGE;

        int pageCount;
        List<EmotionInfo> dataList;
        HashMap<Integer, List<EmotionInfo>> emotionGroups = new HashMap<Integer, List<EmotionInfo>>();

        // Pages are sized by emotion slots only, with the button slot taken out, and the result is
        // rounded up. Example: 40 built-in emotions at 17 per page give 3 pages of 17, 17 and 6
        // emotions, each followed by a button. A count of 0 gives an empty map.
        pageCount = count / (countPerPage - btn);
        if (count % (countPerPage - btn) != 0) {
            pageCount++;
        }

        for (int p = 0; p < pageCount; p++) {
            dataList = new ArrayList<EmotionInfo>();

            // i indexes the EmotionUtils resource arrays, so each page takes a contiguous slice of
            // them.
            for (int i = (countPerPage - btn) * p; i < (p + 1) * (countPerPage - btn)
                    && i < count; i++) {
                dataList.add(initEmotionInfo(emotionType, p, i));
            }

            if (hasBtn) {
                // Resource type 2 builds a button entry with emotionResType 3, placed last on
                // every page.
                dataList.add(initEmotionInfo(2, p));
            }

            emotionGroups.put(p, dataList);
        }

        return emotionGroups;
    }

    /**
     * 初始化表情项实体
     *
     * @param resType 表情资源类型
     * @param page    页
     * @return
     */
    private EmotionInfo initEmotionInfo(int resType, int page) {
        return initEmotionInfo(resType, page, 0);
    }

    /**
     * 初始化表情项实体
     *
     * @param resType 表情资源类型
     * @param page    页
     * @param pos     在本组里的索引
     * @return
     */
    private EmotionInfo initEmotionInfo(int resType, int page, int pos) {
        // Types 1 and 3 read the name and icon from EmotionUtils arrays at pos, so pos must be
        // valid in both arrays; type 2 ignores pos. Any other type leaves every field except page
        // at its default.
        EmotionInfo emotionInfo = new EmotionInfo();

        emotionInfo.page = page;

        switch (resType) {
            case 1: // 默认表情
                emotionInfo.emotionResType = 1;
                emotionInfo.emotionFileName = null;
                emotionInfo.emotionName = getResources().getString(
                        EmotionUtils.RES_DEFAULT_EMOTION_NAME[pos]);
                emotionInfo.emotionResId = EmotionUtils.RES_DEFAULT_EMOTION_ICON[pos];
                emotionInfo.groupType = 1;
                break;

            case 3: // 动态表情
                // Animated emotions share emotionResType 1 with built-in ones; only groupType 3
                // tells them apart.
                emotionInfo.emotionResType = 1;
                emotionInfo.emotionFileName = null;
                emotionInfo.emotionName = getResources().getString(
                        EmotionUtils.RES_DYNAMIC_EMOTION_NAME[pos]);
                emotionInfo.emotionResId = EmotionUtils.RES_DYNAMIC_EMOTION_ICON[pos];
                emotionInfo.groupType = 3;
                break;

            case 2: // 默认表情页的按钮项
                emotionInfo.emotionResType = 3;
                emotionInfo.emotionFileName = null;
                emotionInfo.emotionName = null;
                emotionInfo.emotionResId = R.drawable.favorite_cjtx_adcb;
                emotionInfo.groupType = 1;
                break;

            default:
                break;
        }

        return emotionInfo;
    }

    /**
     * 初始化表情页
     */
    private void initEmotionPager() {
        // Pages are appended in a fixed order (built-in, then animated, then favorites), and the
        // offsets in onTabClicked and updatePageIndicator depend on that order.
        int i, sz;
        GridView gv;

        sz = mDefaultEmotionGroups.size();
        List<View> viewPagers = new ArrayList<View>();

        for (i = 0; i < sz; i++) {
            gv = (GridView) View.inflate(getContext(),
                    R.layout.view_emoji_pager, null);
            // Built-in and animated grids report taps through onItemClick.
            gv.setOnItemClickListener(this);
            EmotionImageAdapter da = new EmotionImageAdapter(getContext());
            da.setPage(i);
            da.setDataList(mDefaultEmotionGroups.get(i));
            da.setEmotionGroup(1);

            gv.setAdapter(da);

            viewPagers.add(gv);
        }

        sz = mDynamicEmotionGroups.size();
        for (i = 0; i < sz; i++) {
            gv = (GridView) View.inflate(getContext(),
                    R.layout.view_emoji_pager, null);
            gv.setOnItemClickListener(this);
            EmotionPagerAdapter da = new EmotionPagerAdapter(getContext());
            da.setmPage(i);
            da.setDataList(mDynamicEmotionGroups.get(i));
            da.setmEmotionGroup(3);

            gv.setAdapter(da);

            viewPagers.add(gv);
        }

        sz = mFavoriteEmotionGroups.size();
        for (i = 0; i < sz; i++) {
            gv = (GridView) View.inflate(getContext(),
                    R.layout.view_favorite_pager, null);

            // Favorite grids use a touch listener instead of onItemClick; their taps reach
            // mFavoriteClickListener through the adapter.
            gv.setOnTouchListener(this);

            EmotionGridAdapter da = new EmotionGridAdapter(getContext());
            // Unlike the other groups, favorite adapters get the global pager index. For example,
            // with 3 built-in and 2 animated pages the first favorite grid gets page 5.
            da.setPage(i + mDefaultEmotionGroups.size() + mDynamicEmotionGroups.size());
            da.setDataList(mFavoriteEmotionGroups.get(i));
            da.setEmotionGroup(2);
            da.setGridClickListener(mFavoriteClickListener);

            gv.setAdapter(da);

            viewPagers.add(gv);
        }

        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setViewList(viewPagers);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        updatePageIndicator(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onTabClicked(int pos) {
        int page;

        // Tab 2 jumps to the first favorite page and tab 3 to the first animated page; any other
        // tab goes to page 0. Example: 4 built-in and 1 animated page put animated at page 4 and
        // favorites at page 5.
        switch (pos) {
            case 2: // 收藏
                page = mDefaultEmotionGroups.size() + mDynamicEmotionGroups.size();
                break;
            case 3: // 动态
                page = mDefaultEmotionGroups.size();
                break;
            default:
                page = 0;
                break;

        }

        mViewPager.setCurrentItem(page);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // pos: 当前表格的索引值，
        EmotionProvider adapter = (EmotionProvider) adapterView.getAdapter();
        LogUtils.d(TAG, "page:" + adapter.getPage());
        LogUtils.d(TAG, "group:" + adapter.getEmotionGroup());
        LogUtils.d(TAG, "position:" + pos);
        // The adapters set in initEmotionPager must implement EmotionProvider, or the cast above
        // throws. pos is the cell within this page's grid and includes the button cell. Without a
        // listener the tap is only logged.
        if (mEmotionClickListener != null) {
            EmotionInfo emotionInfo = adapter.getEmotion(pos);
            mEmotionClickListener.OnEmotionClicked(emotionInfo);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN resets the grid's selection. Returning false leaves the event
        // unconsumed, so the grid and the pager still receive it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 当前显示的页
                GridView gv = (GridView) view;
                if (gv != null) {
                    EmotionGridAdapter adapter = (EmotionGridAdapter) gv.getAdapter();
                    if (adapter != null) {
                        adapter.resetSelection();
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onClick(View arg0) {

    }

    private void updatePageIndicator(int pos) {
        int count;
        // The grid's adapter group decides how far pos must be shifted to become a page index
        // within that group.
        GridView gv = (GridView) mPagerAdapter.getViewAt(pos);
        if (gv != null) {
            int group = ((EmotionProvider) gv.getAdapter()).getEmotionGroup();
            switch (group) {
                case 2: // 收藏
                    count = mFavoriteEmotionGroups.size();
                    // Converts the global page to an index within the favorites. Example: with 3
                    // built-in and 2 animated pages, global page 6 is favorite page 1.
                    pos -= (mDefaultEmotionGroups.size() +
                            mDynamicEmotionGroups.size());
                    break;

                case 3: // 动态
                    count = mDynamicEmotionGroups.size();
                    pos -= mDefaultEmotionGroups.size();
                    break;

                case 1: // 默认
                    count = mDefaultEmotionGroups.size();
                    break;

                default:
                    // An unknown group gives count 0, so the dots are hidden.
                    count = 0;
                    pos = 0;
                    break;
            }

            if (count <= 1) {   // 只有一页的时候不显示底部圆点指示器
                mCircleIndicator.setVisibility(View.GONE);
            } else {
                mCircleIndicator.setVisibility(View.VISIBLE);
                mCircleIndicator.setCircleCount(count);
                mCircleIndicator.setCurrentPage(pos);
                mCircleIndicator.setSnap(true);
            }

            // The tab highlight follows the group even when the dots are hidden.
            mEmotionGroupTags.updateTabBg(group);
        }
    }

    /**
     * 更新收藏表情页（收藏新增后调用）
     */
    public void updateFavoriteFolder(Context context) {
        // Rebuilds all pages and shows the last favorite page, as refresh does.
        refresh();
    }

    /**
     * 保存到收藏表情
     *
     * @param fileName 表情图片文件
     * @param flag     文件来源，FROM_LOCAL 为本机已有的文件
     */
    public static void saveToFavorite(String fileName, Context context, EmotionSrcFlag flag) {
        // Static and tied to no panel, so no page is rebuilt here; calling updateFavoriteFolder on
        // a panel shows the new favorite.
        EmotionUtils.saveFavoriteEmotion(context, fileName);
    }

    /**
     * Called after a favorite is added. The panel keeps no per-user level: every user gets the
     * same groups and an unlimited favorite folder, so there is nothing to update.
     */
    public static void updateUserLevel() {
    }

    /**
     * 收藏表情的来源
     */
    public enum EmotionSrcFlag {
        FROM_LOCAL
    }

    public interface EmotionClickListener {
        /**
         * Receives the entry of the tapped cell, button cells included; emotionResType and
         * groupType tell the kinds apart.
         */
        void OnEmotionClicked(EmotionInfo emotionInfo);
    }
}
