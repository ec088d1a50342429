/*
 * Full member list page for a group. It uses only the response passed in the intent, with no
 * network request. It titles the header with the member count, lists admins followed by members,
 * and opens a user's detail page when a row is tapped.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.adapter.GroupMemberDetailAdapter;
import com.veltezo.chat.model.EntourageGroupMember;
import com.veltezo.chat.model.EntourageGroupMemberResponse;
import com.veltezo.chat.utils.JumpOutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅团群群成员页面
 */
public class EntourageGroupMemberActivity extends BaseGroupChatActivity {

    /**
     * Intent key shared with the info page, which puts the serialized member response under it.
     */
    public static String INTENT_ENTOURAGE_GROUP_MEMBER_DATA = "intent_entourage_group_member_list";

    private EntourageGroupMemberResponse mMemberResponse;
    GroupMemberDetailAdapter mMemberListAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_entourage_group_member;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Null if the extra is missing; the title then drops the count and the list stays
            // empty.
            mMemberResponse = (EntourageGroupMemberResponse) intent.getSerializableExtra(INTENT_ENTOURAGE_GROUP_MEMBER_DATA);
        }
    }

    @Override
    protected void initHeaderView() {
        String memberTitle = null;
        // For example, a count of 12 gives the member label, a space, then chat_member_count
        // formatted with 12. A count of 0 shows the label alone.
        if (mMemberResponse != null && mMemberResponse.count > 0) {
            memberTitle = getString(R.string.entourage_member) + " " +
                    getString(R.string.chat_member_count, mMemberResponse.count);
        } else {
            memberTitle = getString(R.string.entourage_member);
        }
        ((TextView)findViewById(R.id.tv_header_title)).setText(memberTitle);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initContentView() {

        ListView listMember = (ListView) findViewById(R.id.list_entourage_member);
        listMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is attached before the adapter exists, so it checks both the
                // adapter and the item for null before casting.
                if (mMemberListAdapter != null && mMemberListAdapter.getItem(position) != null) {
                    EntourageGroupMember detail = ((EntourageGroupMember)mMemberListAdapter.getItem(position));

                    // Only the member's userId is passed on to the detail page.
                    JumpOutUtil.forwardUserInfoDetail(EntourageGroupMemberActivity.this, detail.userId);
                }
            }
        });
        mMemberListAdapter = new GroupMemberDetailAdapter(this);
        listMember.setAdapter(mMemberListAdapter);

        if (mMemberResponse != null) {

            // Admins are added before members, the same order as the info page's grid.
            List<EntourageGroupMember> data = new ArrayList<EntourageGroupMember>();
            if (mMemberResponse.admins != null && !mMemberResponse.admins.isEmpty()) {
                data.addAll(mMemberResponse.admins);
            }
            if (mMemberResponse.members != null && !mMemberResponse.members.isEmpty()) {
                data.addAll(mMemberResponse.members);
            }
            mMemberListAdapter.setDataList(data);
        }
    }
}
