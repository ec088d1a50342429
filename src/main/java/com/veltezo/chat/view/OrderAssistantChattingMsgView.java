/*
 * A chat row for an order-assistant message: a timestamp, a round avatar, a nickname and a message
 * card. bind fills all four from one message and hands the card fields to
 * OrderAssistantMessageView.bind. A null message leaves the row as it was.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.model.OrderAssistantChatMessage;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OrderAssistantChattingMsgView extends RelativeLayout {
    private TextView mDateView;
    private VeltezoImageView mAvatarView;
    private TextView mNickNameView;
    private OrderAssistantMessageView mMessageView;

    public OrderAssistantChattingMsgView(Context context) {
        super(context);
        init();
    }

    public OrderAssistantChattingMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addChildren();
    }

    private void addChildren() {
        View.inflate(getContext(), R.layout.view_chatting_msg_order_assistant, this);
        mDateView = (TextView) findViewById(R.id.oa_date_time);
        mAvatarView = (VeltezoImageView) findViewById(R.id.oa_avatar);
        mNickNameView = (TextView) findViewById(R.id.oa_nick_name);
        mMessageView = (OrderAssistantMessageView) findViewById(R.id.oa_message_view);
        CommonUtils.frescoSetCircle(getContext(), mAvatarView, R.drawable.header_image_bg);
    }

    public void bind(OrderAssistantChatMessage msg) {
        if (msg != null) {
            Calendar cal = Calendar.getInstance();
            // sendTime is in seconds and is scaled to milliseconds in long arithmetic; for
            // example, 1000 becomes 1,000,000 ms. The formatter below then prints it in the
            // device's default time zone.
            cal.setTimeInMillis(msg.sendTime * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mDateView.setText(sdf.format(cal.getTime()));

            mAvatarView.setImageURL(msg.avatar);
            mNickNameView.setText(msg.nickName);
            mMessageView.bind(msg.styleType, msg.title, msg.image, msg.desc, msg.url);
        }
    }

}
