/*
 * Shows a fixed list of seven public-account sessions and opens the chosen account's page when one
 * is tapped. initData builds one CommonSessionData per hard-coded account id, filling title,
 * description and icon from ChatUtil, and hands the list to an adapter subclass. That subclass
 * treats the image field as a number to set as an image resource, and the click handler parses
 * sessionId back into the integer id.
 */
package com.veltezo.chat.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.chat.adapter.SessionListAdapter;
import com.veltezo.chat.model.CommonSessionData;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.imageengine.VeltezoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Assistant account activity.
 */
public class AssistantAccountActivity extends BaseGroupChatActivity {

    /**
     * Assigned in initContentView after the click listener is set, which is why the listener
     * null-checks it.
     */
    AssistantAccountSessionAdapter mAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_assistant_account;
    }

    @Override
    protected void initContentView() {
        findViewById(R.id.layout_header_iv_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTextView = (TextView) findViewById(R.id.layout_header_tv_title);
        titleTextView.setText(getResources().getString(R.string.title_activity_assistant_account));

        ListView listView = (ListView) findViewById(R.id.chat_msg_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null && mAdapter.getItem(position) != null) {
                    // sessionId holds the account id as text, so parsing it gives back the id
                    // built in initData, e.g. "-4" becomes -4.
                    ChatUtil.jumpToPublicAccountActivity(AssistantAccountActivity.this, NumberUtil.getInteger(((CommonSessionData) mAdapter.getItem(position)).sessionId));
                }
            }
        });
        mAdapter = new AssistantAccountSessionAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        List<CommonSessionData> sessionDataList = new ArrayList<CommonSessionData>();
        // The order of these calls is the order shown in the list.
        sessionDataList.add(constructPublicAccountSessionData(-1));
        sessionDataList.add(constructPublicAccountSessionData(-4));
        sessionDataList.add(constructPublicAccountSessionData(-5));
        sessionDataList.add(constructPublicAccountSessionData(-7));
        sessionDataList.add(constructPublicAccountSessionData(-8));
        sessionDataList.add(constructPublicAccountSessionData(-9));
        sessionDataList.add(constructPublicAccountSessionData(-10));
        mAdapter.setDataList(sessionDataList);
    }

    private CommonSessionData constructPublicAccountSessionData(int accountSessionId) {
        CommonSessionData sessionData = new CommonSessionData();
        sessionData.sessionId = String.valueOf(accountSessionId);
        sessionData.title = ChatUtil.getPublicAccountTitle(AssistantAccountActivity.this, accountSessionId);
        // ChatUtil's icon value is kept as text in the image field, and the adapter subclass below
        // parses it back before setting it.
        sessionData.image = String.valueOf(ChatUtil.getPublicAccountIcon(accountSessionId));
        sessionData.desc = ChatUtil.getPublicAccountDescription(AssistantAccountActivity.this, accountSessionId, false);
        return sessionData;
    }

    class AssistantAccountSessionAdapter extends SessionListAdapter {

        /**
         * Instantiates a new assistant account session adapter.
         *
         * @param context the context
         */
        public AssistantAccountSessionAdapter(Context context) {
            super(context);
        }

        @Override
        protected void setSessionImage(VeltezoImageView imageView, String sessionImageUrl) {
            // the session image holds an icon resource id
            int resId = NumberUtil.getInteger(sessionImageUrl);
            // A value that is not positive leaves the view's current image unchanged.
            if (resId > 0) {
                imageView.setImageResource(resId);
            }
        }
    }

}
