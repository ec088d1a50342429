/*
 * Hosts the main screen: three tabs (home, message, mine), each a fragment placed in one content
 * container, with the selected tab's tag kept in mSelectTag and saved across recreation. initData
 * checks the passport token first. A valid token injects the cookie into web views and loads the
 * fragments. A logged-in user with an invalid token refreshes the session, and onTokenLoaded then
 * loads them. Anyone else is sent to login. Tab clicks hide the current fragment, show or lazily
 * add the new one in a single transaction, and recolor the footer icons and labels.
 */
package com.veltezo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.R;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.fragment.AdvertiseH5Fragment;
import com.veltezo.app.listener.CicerMainPageListener;
import com.veltezo.app.model.entity.sso.PassportTokenData;
import com.veltezo.app.processor.PassportTokenListener;
import com.veltezo.app.processor.SessionRefreshProcessor;
import com.veltezo.app.utils.PassportTokenProvider;
import com.veltezo.app.utils.SsoUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.fragment.ChatFragment;

/**
 * cicer main activity
 */
public class CicerMainActivity extends BaseActivity implements CicerMainPageListener, PassportTokenListener {

    /**
     * main tab tags
     */
    public interface TAG {
        String HOME = "home";
        String MESSAGE = "message";
        String MINE = "mine";
    }

    /**
     * tag to select which content fragment will be showed.
     */
    private String mSelectTag;

    /**
     * Key under which mSelectTag is written in onSaveInstanceState and read back in
     * getIntentData(Bundle).
     */
    public static final String SELECT_TAG = "main_select_tag";

    /**
     * fragments for main content
     */
    private Fragment mHomeFragment, mMessageFragment, mMineFragment;

    private ImageView mMessageView, mHomeView, mMineView;

    /**
     * processor to load the passport token
     */
    private SessionRefreshProcessor mPassportTokenProcessor;

    private TextView mMessageTextView, mHomeTextView, mMineTextView;

    private FragmentManager mFragManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By the time this runs, BaseActivity.onCreate has already gone through every init step,
        // including initData and its token check.
        if (!AppConfigLib.isLogin()) {
            jumpToLogin();
        }
    }

    private void jumpToLogin() {
        Intent relogin = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task so login becomes its root, and
        // finish() also ends this activity.
        relogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(relogin);
        finish();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_cicer_main;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mHomeView = (ImageView) findViewById(R.id.iv_diy);
        mHomeTextView = (TextView) findViewById(R.id.tv_diy);
        mMessageView = (ImageView) findViewById(R.id.iv_message);
        mMessageTextView = (TextView) findViewById(R.id.tv_message);
        mMineView = (ImageView) findViewById(R.id.iv_me);
        mMineTextView = (TextView) findViewById(R.id.tv_me);

        findViewById(R.id.container_diy).setOnClickListener(this);
        findViewById(R.id.container_message).setOnClickListener(this);
        findViewById(R.id.container_me).setOnClickListener(this);
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);

        // read back the tag name
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(SELECT_TAG))) {
            mSelectTag = bundle.getString(SELECT_TAG);
        }

        // default to the home tab
        if (TextUtils.isEmpty(mSelectTag)) {
            mSelectTag = TAG.HOME;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mFragManager = getSupportFragmentManager();

        // Created before checkPassportToken because that call may need it to refresh the session.
        mPassportTokenProcessor = new SessionRefreshProcessor(this);
        mPassportTokenProcessor.registerListener(this);

        checkPassportToken();
    }

    /**
     * start to initialize footer and content.
     */
    private void startLoadFragmentContent() {
        // get old instances if necessary
        mHomeFragment = mFragManager.findFragmentByTag(TAG.HOME);

        // create new
        if (mHomeFragment == null) {
            // A fragment is only created when none with this tag survived in the FragmentManager,
            // so a recreated activity reuses the restored instances instead of adding duplicates.
            mHomeFragment = AdvertiseH5Fragment.getH5Fragment(getString(R.string.subbar_title_home),
                    "http://m.travel.example/m2015/explorer/guideShow/home");
        }

        mMessageFragment = mFragManager.findFragmentByTag(TAG.MESSAGE);
        if (mMessageFragment == null) {
            mMessageFragment = new ChatFragment();
        }

        mMineFragment = mFragManager.findFragmentByTag(TAG.MINE);
        if (mMineFragment == null) {
            // The guide id from AppConfig fills the query parameter of this tab's page address.
            String url = String.format("http://m.travel.example/m2015/explorer/guideShow/index?guide_id=%s",
                    AppConfig.getGuideId());
            mMineFragment = AdvertiseH5Fragment.getH5Fragment(getString(R.string.my_home_page), url);
        }

        // Only the selected tab is added or shown now; the other tabs are added on their first
        // click through showFragment. commitAllowingStateLoss does not throw after state has been
        // saved, which can matter because this method also runs from the onTokenLoaded callback.
        // Other exceptions are printed, and the footer is refreshed either way.
        try {
            FragmentTransaction ft = mFragManager.beginTransaction();
            showFragment(ft, mSelectTag);
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        refreshFooter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selected tab so getIntentData(Bundle) can restore it.
        outState.putString(SELECT_TAG, mSelectTag);
    }

    /**
     * get fragment by tag name
     *
     * @param tag tag name of fragment.
     * @return Fragment object.
     */
    private Fragment getFragmentByTagName(String tag) {
        // A null or empty tag, or any tag other than message and mine, resolves to the home
        // fragment.
        Fragment fragment = null;
        if (StringUtil.isNullOrEmpty(tag)) {
            fragment = mHomeFragment;
        } else {
            switch (tag) {
                case TAG.MESSAGE:
                    fragment = mMessageFragment;
                    break;

                case TAG.MINE:
                    fragment = mMineFragment;
                    break;

                case TAG.HOME:
                default:
                    fragment = mHomeFragment;
                    break;
            }
        }
        return fragment;
    }

    /**
     * Maps a footer container id to its tab tag, and any other id falls back to home.
     */
    private String getTagNameById(int id){
        String tag;
        switch (id) {
            case R.id.container_message:
                tag = TAG.MESSAGE;
                break;
            case R.id.container_me:
                tag = TAG.MINE;
                break;
            case R.id.container_diy:
            default:
                tag = TAG.HOME;
                break;
        }
        return tag;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Clicks on views other than the three footer containers do not switch tabs.
        if (id == R.id.container_diy || id == R.id.container_message || id == R.id.container_me) {
            onContentTagClicked(getTagNameById(id));
        }
    }

    private void onContentTagClicked(String tag) {
        // mHomeFragment stays null until startLoadFragmentContent runs, for example while a
        // session refresh is pending, so tab clicks are ignored until then. Clicking the tab that
        // is already selected also does nothing.
        if (StringUtil.isNullOrEmpty(tag) || mHomeFragment == null) {
            return;
        }

        if (tag.equals(mSelectTag)) {
            return;
        }

        // The old fragment is hidden before mSelectTag changes, because hideFragment looks it up
        // by the current tag. The hide and the show then commit together in one transaction.
        FragmentTransaction ft = mFragManager.beginTransaction();
        hideFragment(ft, mSelectTag);
        mSelectTag = tag;
        showFragment(ft, mSelectTag);
        ft.commit();

        refreshFooter();
    }

    /**
     * hide fragment
     *
     * @param transaction FragmentTransaction instance
     * @param tag         tag name for fragment
     */
    private void hideFragment(FragmentTransaction transaction, String tag) {
        if (transaction == null) {
            return;
        }

        Fragment fragment = getFragmentByTagName(tag);
        // Uses the cached instance for the tag, and a ChatFragment also gets onHide so it knows it
        // is no longer visible.
        transaction.hide(fragment);
        if (fragment instanceof ChatFragment) {
            ((ChatFragment) fragment).onHide();
        }
    }

    /**
     * show fragment
     *
     * @param transaction FragmentTransaction instance
     * @param tag         tag name for fragment
     */
    private void showFragment(FragmentTransaction transaction, String tag) {
        if (transaction == null || mFragManager == null) {
            return;
        }

        // The manager is searched first. For example, the first message click finds nothing, so
        // the cached ChatFragment is added under the tag "message". Later clicks find it and only
        // show it.
        Fragment fragment = mFragManager.findFragmentByTag(tag);
        if (fragment == null) {
            // if fragment doesn't exist, add a new one
            fragment = getFragmentByTagName(tag);
            // add to activity
            transaction.add(R.id.fl_main_content, fragment, tag);
        } else {
            transaction.show(fragment);
        }

        if (fragment instanceof ChatFragment) {
            ((ChatFragment) fragment).onShow();
        }
    }

    /**
     * refresh tag content
     */
    private void refreshFooter() {
        // The selected tab gets its active icon and product_color, and the other two get plain
        // icons and main_text_color. A tag matching none of the three leaves the footer unchanged.
        if (TextUtils.equals(mSelectTag, TAG.HOME)) {
            mHomeView.setImageResource(R.drawable.ic_home_active);
            mHomeTextView.setTextColor(getResources().getColor(R.color.product_color));

            mMineView.setImageResource(R.drawable.ic_me);
            mMineTextView.setTextColor(getResources().getColor(R.color.main_text_color));

            mMessageView.setImageResource(R.drawable.ic_message);
            mMessageTextView.setTextColor(getResources().getColor(R.color.main_text_color));

        } else if (TextUtils.equals(mSelectTag, TAG.MESSAGE)) {
            mMessageView.setImageResource(R.drawable.ic_message_active);
            mMessageTextView.setTextColor(getResources().getColor(R.color.product_color));

            mHomeView.setImageResource(R.drawable.ic_home);
            mHomeTextView.setTextColor(getResources().getColor(R.color.main_text_color));

            mMineView.setImageResource(R.drawable.ic_me);
            mMineTextView.setTextColor(getResources().getColor(R.color.main_text_color));

        } else if (TextUtils.equals(mSelectTag, TAG.MINE)) {
            mMineView.setImageResource(R.drawable.ic_me_active);
            mMineTextView.setTextColor(getResources().getColor(R.color.product_color));

            mHomeView.setImageResource(R.drawable.ic_home);
            mHomeTextView.setTextColor(getResources().getColor(R.color.main_text_color));

            mMessageView.setImageResource(R.drawable.ic_message);
            mMessageTextView.setTextColor(getResources().getColor(R.color.main_text_color));
        }
    }

    @Override
    public void onMainTabClicked(String tag) {
        // Lets other components switch tabs under the same rules as a footer click.
        onContentTagClicked(tag);
    }

    protected void checkPassportToken() {
        // A valid token goes straight to loading. A logged-in user without a valid token must wait
        // for refreshSession to call onTokenLoaded. Otherwise the user is sent to login.
        if (PassportTokenProvider.isTokenValid(AppConfigLib.getContext())) {
            SsoUtil.injectCookieToWebView(this);
            startLoadFragmentContent();
        }else if(AppConfigLib.isLogin()){
            mPassportTokenProcessor.refreshSession();
        }else{
            jumpToLogin();
        }
    }

    @Override
    protected void onBackToForeground() {
        // Replaces the base broadcast so it can carry an extra flag when the message tab is
        // selected.
        Intent intent = new Intent("action_app_back_foreground");
        if(TAG.MESSAGE.equals(mSelectTag)) {
            intent.putExtra("is_group_chat_activity", true);
        }
        sendBroadcast(intent);
    }

    @Override
    public void onTokenLoaded(PassportTokenData token) {
        // A null token still loads the fragments, but nothing is saved and no cookie is injected.
        if (token != null) {
            PassportTokenProvider.savePassportToken(getApplicationContext(), token);
            SsoUtil.injectCookieToWebView(this);
        }
        startLoadFragmentContent();
    }
}
