/*
 * Shows the user's group chats in a list and, when the server reports closed groups, offers a
 * header entry that opens them in ClosedChatGroupActivity. On every onStart it shows a progress
 * dialog and reads the group list from ChatDatabaseHelper on a worker thread, then hands the list
 * to GroupInfoAdapter on the UI thread. In parallel, ClosedGroupProcessor is asked for the closed
 * groups. Those results are converted to SimpleGroupInfo and kept in mClosedGroupList for the
 * header click.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.adapter.GroupInfoAdapter;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.NormalGroupInfo;
import com.veltezo.chat.model.SimpleGroupInfo;
import com.veltezo.chat.request.ClosedGroupListener;
import com.veltezo.chat.request.ClosedGroupProcessor;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseGroupChatActivity implements ClosedGroupListener {

    List<SimpleGroupInfo> mGroupList = new ArrayList<SimpleGroupInfo>();

    GroupInfoAdapter mAdapter;

    /**
     * Stays null until a non-empty closed-group response arrives, and the header click checks it
     * before starting the next screen.
     */
    List<SimpleGroupInfo> mClosedGroupList = null;

    private TextView mClosedGroupEntrance;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_group_chat_list;
    }

    @Override
    protected void initHeaderView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.chat);
        findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand header text is the closed-group entrance. It starts hidden, and only a
        // successful response with at least one group makes it visible, so a failed or empty
        // response leaves it hidden.
        mClosedGroupEntrance = (TextView) findViewById(R.id.tv_right);
        mClosedGroupEntrance.setText(getString(R.string.mine));
        mClosedGroupEntrance.setVisibility(View.GONE);
    }

    @Override
    protected void initContentView() {
        ListView chatListView = (ListView) findViewById(R.id.lv_chat);
        ImageView emptyImage = (ImageView) findViewById(R.id.iv_em_no_data);
        emptyImage.setImageResource(R.drawable.ic_chat_empty);
        TextView emptyText = (TextView) findViewById(R.id.tv_em_no_data);
        emptyText.setText(getString(R.string.chat_list_no_chat_tip));
        TextView emptyDes = (TextView) findViewById(R.id.tv_em_des_data);
        emptyDes.setText("");
        // The list falls back to the ll_em_no_data layout whenever the adapter has no items,
        // including while the database read is still running.
        chatListView.setEmptyView(findViewById(R.id.ll_em_no_data));
        mAdapter = new GroupInfoAdapter(this);
        chatListView.setAdapter(mAdapter);
        chatListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null && mAdapter.getItem(position) != null) {
                    ChatUtil.jumpToGroupChattingActivity(GroupListActivity.this,
                            (SimpleGroupInfo) mAdapter.getItem(position), false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every return to the screen, so the list and the closed-group state are
        // refreshed each time. Only the database load dismisses the dialog; the network request
        // does not.
        showProgressDialog(R.string.loading_data);
        loadGroupList();
        requestClosedGroupList();
    }

    private void loadGroupList() {

        // The database read runs off the UI thread, and the result is applied through
        // runOnUiThread because the adapter must be updated on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mGroupList = ChatDatabaseHelper.getInstance(getApplicationContext()).loadAllGroupList(
                        ChatSessionStore.promptEnabled);
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissProgressDialog();
                        mAdapter.setDataList(mGroupList);
                    }
                });
            }
        }).start();
    }

    private void requestClosedGroupList() {
        // A new processor is created on each call with this activity registered as its listener,
        // so each onStart issues one closed-group request.
        ClosedGroupProcessor requestProcessor = new ClosedGroupProcessor(getApplicationContext());
        requestProcessor.registerListener(this);
        requestProcessor.requestClosedGroups();
    }

    @Override
    public void onRequestClosedGroupSuccess(List<NormalGroupInfo> groupList) {
        if (groupList != null && groupList.size() > 0) {
            mClosedGroupList = convertToCommonSessionList(groupList);
            mClosedGroupEntrance.setVisibility(View.VISIBLE);
            mClosedGroupEntrance.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mClosedGroupList != null) {
                        Intent intent = new Intent(GroupListActivity.this, ClosedChatGroupActivity.class);
                        // convertToCommonSessionList returns an ArrayList, which is why the cast
                        // to Serializable succeeds for the intent extra.
                        intent.putExtra(ClosedChatGroupActivity.INTENT_CLOSED_GROUP_LIST,
                                (Serializable) mClosedGroupList);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestClosedGroupFailed() {
    }

    /**
     * Copies id, image, name and type from each NormalGroupInfo into a new SimpleGroupInfo and
     * skips null entries; imageUrl becomes groupImage. For example, [a, null, b] yields a two-item
     * list.
     */
    private List<SimpleGroupInfo> convertToCommonSessionList(List<NormalGroupInfo> groupInfoList) {
        List<SimpleGroupInfo> sessionList = new ArrayList<SimpleGroupInfo>();
        for (NormalGroupInfo groupInfo : groupInfoList) {
            if (groupInfo == null) {
                continue;
            }
            SimpleGroupInfo session = new SimpleGroupInfo();
            session.groupId = groupInfo.groupId;
            session.groupImage = groupInfo.imageUrl;
            session.groupName = groupInfo.groupName;
            session.groupType = groupInfo.groupType;
            sessionList.add(session);
        }
        return sessionList;
    }
}
