/*
 * Lists closed chat groups passed in through the intent and opens a group's chat screen when a row
 * is tapped. getIntentData replaces the field's empty default list with the serialized list from
 * the intent. initContentView then creates the adapter and gives it whatever list the field holds
 * at that moment, so the intent data must be read before the content view is set up.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.adapter.GroupInfoAdapter;
import com.veltezo.chat.model.SimpleGroupInfo;
import com.veltezo.chat.utils.ChatUtil;

import java.util.ArrayList;
import java.util.List;

public class ClosedChatGroupActivity extends BaseGroupChatActivity {

    public static final String TAG = ClosedChatGroupActivity.class.getSimpleName();

    public static String INTENT_CLOSED_GROUP_LIST = "intent_closed_group_list";

    private List<SimpleGroupInfo> mClosedGroupList = new ArrayList<SimpleGroupInfo>();
    GroupInfoAdapter mClosedGroupListAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_closed_chat_group_layout;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getIntentData() {
        Intent mIntent = getIntent();
        if(mIntent != null){
            // The default empty list is kept only when there is no intent; otherwise the field
            // takes whatever the extra holds.
            mClosedGroupList = (List<SimpleGroupInfo>) mIntent.getSerializableExtra(INTENT_CLOSED_GROUP_LIST);
        }
    }

    @Override
    protected void initHeaderView() {
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(R.string.title_closed_group);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initContentView() {
        ListView mGroupListView = (ListView) findViewById(R.id.lv_group_list);
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the adapter and the item at the tapped position are checked before the
                // jump, so a click that arrives before the adapter exists, or lands on a null
                // item, is ignored.
                if(mClosedGroupListAdapter != null && mClosedGroupListAdapter.getItem(position)  != null) {
                    ChatUtil.jumpToGroupChattingActivity(ClosedChatGroupActivity.this,
                        (SimpleGroupInfo) mClosedGroupListAdapter.getItem(position), true);
                }
            }
        });
        mGroupListView.setFocusable(false);
        // The adapter is created after the click listener is attached; the null check in the
        // listener covers that gap.
        mClosedGroupListAdapter = new GroupInfoAdapter(this);
        mGroupListView.setAdapter(mClosedGroupListAdapter);
        mClosedGroupListAdapter.setDataList(mClosedGroupList);
    }
}
