/*
 * Adapts the shared chat message adapter to consult sessions. It holds five click listeners, set
 * through its setters, and hands them to each incoming-message view it builds. Read status and
 * attachment local paths are stored in the consult message tables of ChatDatabaseHelper. A local
 * path is looked up and written with the same key, the message's serviceSessionId and sendTime.
 */
package com.veltezo.chat.adapter;

import android.content.Context;

import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.ui.OnFAQMsgItemClickListener;
import com.veltezo.chat.ui.OnViewMoreBottomClickListener;
import com.veltezo.chat.view.ChattingMsgFromView;
import com.veltezo.chat.view.ConsultChattingMsgFromView;
import com.veltezo.chat.view.ConsultChattingMsgFromView.OnPartTextClickListener;
import com.veltezo.chat.view.ConsultMsgOrderChooseView.OnChooseOrderItemListener;
import com.veltezo.chat.view.ConsultMsgSatisfactionEvaluationView.OnEvaluationItemClickListener;
import com.veltezo.chat.view.QuickAction.ActionClickListener;

/**
 * Consult chat adapter
 *
 */
public final class ConsultChatAdapter extends ChatMessageAdapter2
{

    /**
     * Like the four listener fields below, this starts as null and is read only when
     * createFromView builds a view.
     */
    private OnChooseOrderItemListener orderChooseListener;

    private OnPartTextClickListener partTextClickListener;

    private OnEvaluationItemClickListener evaluationClickListener;

    private OnFAQMsgItemClickListener faqItemClickListener;

    private OnViewMoreBottomClickListener msgBottomClickListener;

    public ConsultChatAdapter(Context context, ActionClickListener actionclicklistener)
    {
        super(context, actionclicklistener);
    }

    public final void setOnChooseOrderItemListener(OnChooseOrderItemListener onchooseorderitemlistener)
    {
        orderChooseListener = onchooseorderitemlistener;
    }

    public final void setPartTextClickListener(OnPartTextClickListener onparttextclicklistener)
    {
        partTextClickListener = onparttextclicklistener;
    }

    public final void setEvaluationClickListener(OnEvaluationItemClickListener onevaluationitemclicklistener)
    {
        evaluationClickListener = onevaluationitemclicklistener;
    }

    public final void setFAQItemClickListener(OnFAQMsgItemClickListener onfaqmsgitemclicklistener)
    {
        faqItemClickListener = onfaqmsgitemclicklistener;
    }

    public final void setMsgBottomClickListener(OnViewMoreBottomClickListener onviewmorebottomclicklistener)
    {
        msgBottomClickListener = onviewmorebottomclicklistener;
    }

    @Override
    protected final ChattingMsgFromView createFromView(int i)
    {
        // The listener values are read at this moment, so a setter called later reaches only views
        // created after it. Any listener never set is passed as null.
        return new ConsultChattingMsgFromView(mContext, orderChooseListener, partTextClickListener, evaluationClickListener, faqItemClickListener, msgBottomClickListener);
    }

    /**
     * Despite the method name, this only updates the read status of wrapper.msg in the
     * consult message store.
     */
    @Override
    protected final void saveMessage(com.veltezo.chat.model.ChatMessageWrapper wrapper)
    {
        ChatDatabaseHelper.getInstance(mContext).updateConsultMessageReadStatus(wrapper.msg);
    }

    @Override
    protected final String loadLocalPath(com.veltezo.chat.model.ChatMessageWrapper wrapper)
    {
        // The key here must match the one used by saveLocalPath below, or a stored path will not
        // be found again.
        return ChatDatabaseHelper.getInstance(mContext).getConsultMessageLocalPath(wrapper.msg.serviceSessionId, wrapper.msg.sendTime);
    }

    @Override
    protected final void saveLocalPath(com.veltezo.chat.model.ChatMessageWrapper wrapper, String localPath)
    {
        ChatDatabaseHelper.getInstance(mContext).updateConsultMessageLocalPath(wrapper.msg.serviceSessionId, wrapper.msg.sendTime, localPath);
    }
}
