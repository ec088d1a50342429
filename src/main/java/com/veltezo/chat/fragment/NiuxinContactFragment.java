/*
 * Shows a paged list of recent private contacts, with three fixed entries always at the top.
 * Pull-to-refresh asks the server for page 1, and load-more asks for the page after the last one
 * received. When a page arrives through the RecentContactsListener callbacks, page 1 rebuilds the
 * list and any other page is appended. A long press asks the user to confirm, then sends a delete
 * request; on success the contact leaves the list and its local chat records are removed on a
 * background thread. A one-time hint overlay fades in on first open and hides itself after seven
 * seconds through a handler message.
 */
package com.veltezo.chat.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.imp.constant.XmppConstant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.fragment.BaseFragment;
import com.veltezo.app.utils.SharedPreferenceUtilsLib;
import com.veltezo.chat.R;
import com.veltezo.chat.adapter.OnItemLongClickListener;
import com.veltezo.chat.adapter.RecentContactAdapter;
import com.veltezo.chat.constants.ChatConstants;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.DeleteContractRequest;
import com.veltezo.chat.model.RecentContact;
import com.veltezo.chat.model.RecentContactsRequest;
import com.veltezo.chat.model.RecentContactsResponse;
import com.veltezo.chat.request.DeleteContactListener;
import com.veltezo.chat.request.DeleteContactProcessor;
import com.veltezo.chat.request.RecentContactsListener;
import com.veltezo.chat.request.RecentContactsProcessor;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.view.AutoLoadPullToRefreshListView;
import com.veltezo.chat.view.AutoLoadPullToRefreshListView.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息列表
 */
public class NiuxinContactFragment extends BaseFragment implements HandleMessageCallback, OnItemLongClickListener, DeleteContactListener, RecentContactsListener {
    private AutoLoadPullToRefreshListView mContactsListView;
    private RecentContactAdapter mContactAdapter;
    /**
     * Passed to the adapter in initContentView; methods here change it in place and then call
     * notifyDataSetChanged.
     */
    private List<RecentContact> mContactList = new ArrayList<RecentContact>();
    DeleteContactProcessor deleteContactProcessor;
    /**
     * Sent as the page size of each contacts request.
     */
    private final int PRIVATE_CONTACT_PAGE_COUNT = 10;
    private RecentContactsProcessor mGetRecentContactsProcessor;
    /**
     * Makes initData start the first load only once for this fragment instance.
     */
    private boolean mHasInitialPrivateContactsRequested = false;
    /**
     * Last page number reported by the server. It stays 0 until the first non-empty response, so
     * load-more before then asks for page 1.
     */
    int mCurrentPage;
    /**
     * Set when a delete is confirmed and read in onDeleteContactSuccess; a second confirm before
     * the reply overwrites it.
     */
    long deleteUserId; // 删除的userId

    private View mContactCountLimitPromptView; // 联系人数量提示浮层
    private static final int MSG_HIDE_PROMPT = 0;
    /**
     * Receives this fragment as its HandleMessageCallback, so MSG_HIDE_PROMPT ends up in
     * onHandleMessage; it is cleared and nulled in onDestroy.
     */
    Handler hidePromptHandler = new SoftHandler(this);

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void initContentView() {
        mContactsListView = (AutoLoadPullToRefreshListView) mRootLayout
                .findViewById(R.id.lv_contact);
        mContactsListView
                .setOnRefreshListener(new OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A refresh restarts at page 1, and the success handler then rebuilds the
                        // list from the fixed entries.
                        requestPrivateContacts(1);
                    }
                });
        mContactsListView.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestPrivateContacts(mCurrentPage+1);
            }
        });
        setListEmptyView();

        mContactAdapter = new RecentContactAdapter(getActivity());
        mContactsListView.setAdapter(mContactAdapter);
        mContactAdapter.setDataList(mContactList);
        mContactAdapter.setOnItemLongClickListener(this);
        mContactCountLimitPromptView = mRootLayout.findViewById(R.id.rl_contact_limit_promt);
        mContactCountLimitPromptView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending auto-hide, because the prompt is being hidden now by the
                // tap.
                hidePromptHandler.removeMessages(MSG_HIDE_PROMPT);
                hideContactCountLimitPrompt();
            }
        });
        // The preference defaults to true, so the hint shows only until the flag is written false
        // on the next line.
        if (SharedPreferenceUtilsLib.getSharedPreferences(ChatConstants.recentContactHintPref, getActivity(), true)) {
            showContactCountLimitPrompt();
            SharedPreferenceUtilsLib.setSharedPreferences(ChatConstants.recentContactHintPref, false, getActivity());
        }
    }

    @Override
    protected void initData() {
        if (!mHasInitialPrivateContactsRequested) {
            // Init recent contact list which have 3 fixed contacts
            resetContactList();
            mContactAdapter.notifyDataSetChanged();
            requestPrivateContacts(1);
            mHasInitialPrivateContactsRequested = true;
        }
    }

    /**
     * 初始化联系人列表，添加三个码头消息
     */
    private void resetContactList() {
        // The fixed entries use ids -3, -1 and -2, in that order, and are added again each time
        // page 1 arrives.
        mContactList.clear();
        mContactList.add(new RecentContact(-3L));
        mContactList.add(new RecentContact(-1L));
        mContactList.add(new RecentContact(-2L));
    }

    final void requestPrivateContacts(int requestPage) {
        // Requests can start from listeners after the fragment is detached, so they are dropped
        // when there is no activity.
        if (getActivity() == null)
            return;

        // Created lazily and reused for every page, and this fragment is registered as its
        // listener only once.
        if (mGetRecentContactsProcessor == null) {
            mGetRecentContactsProcessor = new RecentContactsProcessor(getActivity());
            mGetRecentContactsProcessor.registerListener(this);
        }
        RecentContactsRequest request = new RecentContactsRequest();
        request.count = PRIVATE_CONTACT_PAGE_COUNT;
        request.page = requestPage;
        mGetRecentContactsProcessor.request(request);
    }

    // 显示空页面
    private void setListEmptyView() {
        ((ImageView) mRootLayout.findViewById(R.id.iv_empty_image)).setImageResource(R.drawable.default_ic_no_recent_contact);
        ((TextView) mRootLayout.findViewById(R.id.tv_empty_hint)).setText(getString(R.string.recent_contact_empty_hint));
        ((TextView) mRootLayout.findViewById(R.id.tv_empty_btn)).setText(getString(R.string.search_user));
        // The list shows this view whenever the adapter has no rows.
        mContactsListView.setEmptyView(mRootLayout
                .findViewById(R.id.view_recent_contact_empty));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the processors and queued hide messages so that no late callback reaches the
        // destroyed views.
        if (mGetRecentContactsProcessor != null) {
            mGetRecentContactsProcessor.destroy();
            mGetRecentContactsProcessor = null;
        }
        if (deleteContactProcessor != null) {
            deleteContactProcessor.destroy();
            deleteContactProcessor = null;
        }
        if (hidePromptHandler != null) {
            hidePromptHandler.removeCallbacksAndMessages(null);
            hidePromptHandler = null;
        }
    }

    @Override
    public void onGetRecentContactsListSuccess(RecentContactsResponse response) {
        // A null or empty response only ends the loading state; the list and mCurrentPage stay
        // unchanged, so a refresh that returns nothing keeps the old contacts.
        if (response == null || response.getRecentContactList() == null || response.getRecentContactList().isEmpty()) {
            mContactsListView.onLoadFinish(true);
            return;
        }

        mCurrentPage = response.currentPage;
        // Page 1 replaces the list content and resets the footer so loading more works again; any
        // other page is appended.
        if (mCurrentPage == 1) {
            resetContactList();
            mContactsListView.resetFooter();
        }
        mContactList.addAll(response.getRecentContactList());
        mContactAdapter.notifyDataSetChanged();

        // The argument is true once no pages remain: with totalPage 3 and currentPage 2 it is
        // false, and with currentPage 3 it is true.
        mContactsListView.onLoadFinish(response.totalPage > response.currentPage ? false : true);
    }

    @Override
    public void onGetRecentContactsListFailed(int resultCode, String message) {
        // A failure also ends loading, with the argument true, so the footer stops asking for
        // more.
        mContactsListView.onLoadFinish(true);
    }

    private void deleteContact(final long userId) {
        // The row is removed from memory before the activity check, so the list updates even if
        // the fragment is detaching.
        deleteContactFromList(userId);
        if (getActivity() == null) {
            return;
        }
        // The application context is taken here, because the thread below outlives this call and
        // may run after the fragment is gone.
        final Context appContext = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Local records are keyed by a JID made of the user id and the XMPP service
                // domain; the thread then clears the prompt entry, the history messages, the
                // conversation of type 2 and the contact row.
                String jid = userId + "@" + XmppConstant.SERVICE;
                ChatSessionStore.deleteFromPrivateContactPromptOnMap(jid);
                ChatDatabaseHelper.getInstance(appContext).deletePrivateHistoryMessage(jid);
                ChatDatabaseHelper.getInstance(appContext).deleteConversation(2, jid);
                ChatDatabaseHelper.getInstance(appContext).deletePrivateContact(jid);
            }
        }).start();
    }

    @Override
    public void onDeleteContactFailed(String message) {
        dismissProgressDialog();
        if (getActivity() != null) {
            DialogUtilsLib.showShortPromptToast(getActivity(), message);
        }
    }

    private void deleteContactFromList(long userId) {
        if (mContactList == null || mContactList.isEmpty()) {
            return ;
        }
        // Only the first entry with a matching userId is removed. Calling remove on the list
        // inside the loop works because the method returns right away, before the iterator is used
        // again.
        Iterator<RecentContact> iterator = mContactList.iterator();
        while (iterator.hasNext()) {
            RecentContact c = iterator.next();
            if (c != null && userId == c.userId) {
                mContactList.remove(c);
                mContactAdapter.notifyDataSetChanged();
                return ;
            }
        }
    }

    @Override
    public void onDeleteContactSuccess() {
        dismissProgressDialog();
        // Uses the id saved when the delete was confirmed, because the success callback carries no
        // id.
        deleteContact(deleteUserId);
    }

    private void showContactCountLimitPrompt() {
        if (getActivity() == null)
            return;
        Animation animAlphaIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha_in_short);
        mContactCountLimitPromptView.setVisibility(View.VISIBLE);
        if (animAlphaIn != null) {
            mContactCountLimitPromptView.startAnimation(animAlphaIn);
        }
        // Schedules the auto-hide for 7000 ms after the overlay appears.
        hidePromptHandler.sendEmptyMessageDelayed(MSG_HIDE_PROMPT, 7000);
    }

    final void hideContactCountLimitPrompt() {
        if (getActivity() == null)
            return;
        // Disabled so that taps during the fade-out are ignored; visibility becomes GONE right
        // after the animation starts.
        mContactCountLimitPromptView.setEnabled(false);
        Animation animAlphaOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha_out);
        if (animAlphaOut != null) {
            mContactCountLimitPromptView.startAnimation(animAlphaOut);
        }
        mContactCountLimitPromptView.setVisibility(View.GONE);
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Only MSG_HIDE_PROMPT is acted on; any other message code is ignored.
        if (msg == null)
            return;

        switch (msg.what) {
            case MSG_HIDE_PROMPT:
                hideContactCountLimitPrompt();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(final long userId) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setCancelable(true);
        dialog.setTitle(R.string.recent_delete_title);
        dialog.setMessage(R.string.recent_delete_msg);
        // On confirm a delete request goes to the server, and local removal waits for
        // onDeleteContactSuccess.
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getActivity() != null) {
                    deleteContactProcessor = new DeleteContactProcessor(getActivity());
                    deleteContactProcessor.registerListener(NiuxinContactFragment.this);
                    DeleteContractRequest req = new DeleteContractRequest();
                    req.contactUserId = userId;
                    // Saved before the request is sent, so the id is in place when the success
                    // callback runs.
                    deleteUserId = userId;
                    deleteContactProcessor.request(req);
                    // The success and failure callbacks close this dialog.
                    showProgressDialog(R.string.plz_wait_deleting);
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }
}
