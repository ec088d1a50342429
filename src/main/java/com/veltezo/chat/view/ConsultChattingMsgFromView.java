/*
 * Renders incoming consult chat messages and takes over from the default binding when a message
 * carries consult-specific content. overrideMessageViewBind shows a notice view for type 6 extras.
 * overrideUpdateViewByMsgType turns type 7 system messages into text, sometimes with a tappable
 * feedback label, and turns type 8 satisfaction messages into type 2 extras. It then picks one
 * special view by extra type. That view is kept in mSpecialMsgView, detached at the start of each
 * update, reattached when needed, and rebuilt only when the required class changes. Both methods
 * return true when they have handled the message and false to leave it to the default path.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.ui.R;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.ClickableTextInfo;
import com.veltezo.chat.model.ConsultFAQCategoryResponse;
import com.veltezo.chat.model.ConsultSpecialFromMsgInfo;
import com.veltezo.chat.model.ConsultSystemMessageInfo;
import com.veltezo.chat.model.FAQAnswerResponse;
import com.veltezo.chat.model.PartClickableTextInfo;
import com.veltezo.chat.model.SatisfactionEvaluationData;
import com.veltezo.chat.ui.OnFAQMsgItemClickListener;
import com.veltezo.chat.ui.OnViewMoreBottomClickListener;
import com.veltezo.chat.utils.ChatUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsultChattingMsgFromView extends ChattingMsgFromView {

    OnPartTextClickListener mPartTextClickListener;

    /**
     * Holds at most one special content view at a time; each update reuses the instance if its
     * class matches the needed type and otherwise replaces it.
     */
    private View mSpecialMsgView;

    private ConsultMsgOrderChooseView.OnChooseOrderItemListener mChooseOrderItemListener;

    private ConsultMsgSatisfactionEvaluationView.OnEvaluationItemClickListener mEvaluationClickListener;

    private OnFAQMsgItemClickListener mFAQItemClickListener;

    private OnViewMoreBottomClickListener mConsultMsgBottomClickListener;

    /**
     * Notice view for type 6 extras, added hidden to the root view in the constructor and shown
     * only while such a message is bound.
     */
    private ConsultMsgOngoingView mOngoingMsgView;

    /**
     * The listeners are stored and handed to each special view when it is first created, so they
     * apply to every message this instance later shows.
     */
    public ConsultChattingMsgFromView(Context context,
            ConsultMsgOrderChooseView.OnChooseOrderItemListener chooseOrderItemListener,
            OnPartTextClickListener partTextClickListener,
            ConsultMsgSatisfactionEvaluationView.OnEvaluationItemClickListener evaluationClickListener,
            OnFAQMsgItemClickListener faqItemClickListener, OnViewMoreBottomClickListener consultMsgBottomClickListener
                ) {
        super(context);
        mChooseOrderItemListener = chooseOrderItemListener;
        mPartTextClickListener = partTextClickListener;
        mEvaluationClickListener = evaluationClickListener;
        mFAQItemClickListener = faqItemClickListener;
        mConsultMsgBottomClickListener = consultMsgBottomClickListener;
        mOngoingMsgView = new ConsultMsgOngoingView(getContext());
        // Full width with height fitted to the text; it starts hidden so normal messages are not
        // affected.
        mMsgRootView.addView(mOngoingMsgView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        mOngoingMsgView.setVisibility(GONE);

    }

    public ConsultChattingMsgFromView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean overrideMessageViewBind(ChatMessageWrapper chatMessage, int position) {
        // Reset first so that binding another message to this view does not leave an earlier
        // notice visible.
        mOngoingMsgView.setVisibility(GONE);
        boolean overrided = false;
        if (chatMessage == null) {
            return false;
        }


        if (chatMessage.extra instanceof ConsultSpecialFromMsgInfo) {
            ConsultSpecialFromMsgInfo extraInfo = (ConsultSpecialFromMsgInfo) chatMessage.extra;

            switch (extraInfo.type) {
                case 6: // ongoing notice
                    String noticeText;
                    // Only String content is shown; the date, new-member prompt and normal message
                    // views are hidden so the notice stands alone, and any other content returns
                    // false for default binding.
                    if (extraInfo.content instanceof String) {
                        noticeText= (String) extraInfo.content;
                        mDateView.setVisibility(GONE);
                        newMemberPrompt.setVisibility(GONE);
                        normalMessageView.setVisibility(GONE);
                        mOngoingMsgView.setVisibility(VISIBLE);
                        mOngoingMsgView.updateView(noticeText);
                    } else {
                        return false;
                    }
                    overrided = true;
                    break;

                default:
                    break;
            }
        }

        return overrided;
    }

    @Override
    protected boolean overrideUpdateViewByMsgType(ChatMessageWrapper chatMessage, int position) {


        // Detach the previous special view before anything else, so every path below, the early
        // returns included, starts from an empty slot.
        mMessageContainer.removeView(mSpecialMsgView);
        if (chatMessage == null) {
            return false;
        }
        if (chatMessage.msg != null && chatMessage.msg.messageType == 7) {
            ConsultSystemMessageInfo systemMessageInfo =
                    ChatUtil.decodeConsultSystemMessageInfo(chatMessage.msg.content);
            // An undecodable system message still counts as handled, so nothing is drawn for it
            // instead of the raw content.
            if (systemMessageInfo == null) {
                return true;
            }
            // status 7: session closed, the feedback label becomes clickable
            if (systemMessageInfo.status == 7
                    && systemMessageInfo.message != null && systemMessageInfo.message.contains(getContext()
                    .getString(R.string.consult_session_closed_feedback_label))
                    ) {
                // The whole message becomes the text and the feedback label its single clickable
                // part; the url field carries the send time as a string, e.g. sendTime 1500
                // becomes "1500", and the part-text listener receives it on tap.
                PartClickableTextInfo partClickableTextInfo = new PartClickableTextInfo();
                partClickableTextInfo.allStr = systemMessageInfo.message;
                List<ClickableTextInfo> clickableTextInfoList = new ArrayList<ClickableTextInfo>();
                ClickableTextInfo feebackTextInfo = new ClickableTextInfo();
                feebackTextInfo.text = getContext().getString(R.string.consult_session_closed_feedback_label);
                feebackTextInfo.url = String.valueOf(chatMessage.msg.sendTime);
                clickableTextInfoList.add(feebackTextInfo);
                partClickableTextInfo.clickableTextInfoList = clickableTextInfoList;
                showPartClickableMessage(partClickableTextInfo);
                return true;
            } else {
                // Any other system message, including status 7 without the label, is shown as
                // plain text.
                showTextMessage(systemMessageInfo.message, position);
                return true;
            }
        }
        if (chatMessage.msg != null && chatMessage.msg.messageType == 8) {
            // A satisfaction message is converted into a type 2 extra so the switch below renders
            // it; if decoding throws or yields null, the existing extra stays and decides the
            // outcome.
            SatisfactionEvaluationData data = null;
            try {
                data = JsonUtils.decode(chatMessage.msg.content, SatisfactionEvaluationData.class);
            } catch (RuntimeException e) {
                // ignore
            }
            if (data != null) {
                ConsultSpecialFromMsgInfo mfi = new ConsultSpecialFromMsgInfo();
                mfi.type = 2;
                mfi.content = data;
                chatMessage.extra = mfi;
            }
        }

        if (!(chatMessage.extra instanceof ConsultSpecialFromMsgInfo)) {
            return false;
        }
        ConsultSpecialFromMsgInfo extraInfo = (ConsultSpecialFromMsgInfo) chatMessage.extra;
        switch (extraInfo.type) {
            case 0: // order choose
                // Reuse the view when it is already the order chooser, otherwise build one with
                // the order listener.
                if (!(mSpecialMsgView instanceof ConsultMsgOrderChooseView)) {
                    mSpecialMsgView = new ConsultMsgOrderChooseView(getContext(), mChooseOrderItemListener);
                }
                addSpecialMsgViewToMsgContainer();
                // Content that is not a List makes the cast throw, leaving orderList null, and
                // that null is passed on to setOrderList.
                List orderList = null;
                try {
                    orderList = (List) extraInfo.content;
                } catch (ClassCastException e) {
                    // ignore
                }
                ((ConsultMsgOrderChooseView) mSpecialMsgView).setOrderList(orderList);
                return true;
            case 2: // satisfaction evaluation
                // A wrong content type returns false here and in the FAQ cases, so the default
                // renderer handles the message.
                if (!(extraInfo.content instanceof SatisfactionEvaluationData)) {
                    return false;
                }
                if (!(mSpecialMsgView instanceof ConsultMsgSatisfactionEvaluationView)) {
                    mSpecialMsgView = new ConsultMsgSatisfactionEvaluationView(getContext(), mEvaluationClickListener,
                            mConsultMsgBottomClickListener);
                }
                // Stores the message being shown as the view's tag.
                mSpecialMsgView.setTag(chatMessage);
                addSpecialMsgViewToMsgContainer();
                ((ConsultMsgSatisfactionEvaluationView) mSpecialMsgView).updateView(
                        (SatisfactionEvaluationData) extraInfo.content);
                return true;
            case 3: // FAQ grid
                if (!(extraInfo.content instanceof ConsultFAQCategoryResponse)) {
                    return false;
                }
                if (!(mSpecialMsgView instanceof ConsultMsgFAQGridView)) {
                    mSpecialMsgView = new ConsultMsgFAQGridView(getContext(), mFAQItemClickListener);
                }
                addSpecialMsgViewToMsgContainer();
                ((ConsultMsgFAQGridView) mSpecialMsgView).updateView((ConsultFAQCategoryResponse) extraInfo.content);
                return true;
            case 4: // FAQ list
                if (!(extraInfo.content instanceof ConsultFAQCategoryResponse)) {
                    return false;
                }

                if (!(mSpecialMsgView instanceof ConsultMsgFAQListView)) {
                    mSpecialMsgView = new ConsultMsgFAQListView(getContext(), mFAQItemClickListener,
                            mConsultMsgBottomClickListener);
                }
                addSpecialMsgViewToMsgContainer();
                ((ConsultMsgFAQListView) mSpecialMsgView).updateView((ConsultFAQCategoryResponse) extraInfo.content);
                return true;
            case 5: // FAQ answer
                if (!(extraInfo.content instanceof FAQAnswerResponse)) {
                    return false;
                }
                if (!(mSpecialMsgView instanceof ConsultMsgFAQAnswerView)) {
                    mSpecialMsgView = new ConsultMsgFAQAnswerView(getContext(), mConsultMsgBottomClickListener);
                }
                addSpecialMsgViewToMsgContainer();
                ((ConsultMsgFAQAnswerView) mSpecialMsgView).updateView((FAQAnswerResponse) extraInfo.content);
                return true;
            case 1: // plain text with clickable parts
                // Returns false when the full text is empty, letting the default renderer show the
                // message.
                if (extraInfo.content instanceof PartClickableTextInfo) {
                    return showPartClickableMessage((PartClickableTextInfo) extraInfo.content);
                }

                break;
        }


        // Type values without a case, and type 1 with other content, end up here.
        return false;
    }

    /**
     * Wraps content in both directions; paired with the removeView at the start of
     * overrideUpdateViewByMsgType so the view is not attached twice.
     */
    private void addSpecialMsgViewToMsgContainer() {
        mMessageContainer.addView(mSpecialMsgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private boolean showPartClickableMessage(PartClickableTextInfo partClickableTextInfo) {
        if (StringUtil.isNullOrEmpty(partClickableTextInfo.allStr)) {
            return false;
        }
        String allStr = partClickableTextInfo.allStr;
        mMessageContainer.setVisibility(VISIBLE);
        mPlainMsgView.setVisibility(VISIBLE);
        // Without LinkMovementMethod the text view would not route taps to the ClickableSpans set
        // below.
        mPlainMsgView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString ss = new SpannableString(allStr);
        if (partClickableTextInfo.clickableTextInfoList != null) {
            for (ClickableTextInfo info : partClickableTextInfo.clickableTextInfoList) {
                if (info == null || StringUtil.isNullOrEmpty(info.text)) {
                    continue;
                }
                String clickableStr = info.text;
                // Only the first occurrence is marked: with allStr "Rate now. Rate" and text
                // "Rate", the span covers 0 to 4 and the later match stays plain; text that is not
                // found is skipped.
                int spanStart = allStr.indexOf(clickableStr);
                if (spanStart < 0) {
                    continue;
                }
                int spanEnd = spanStart + clickableStr.length();
                if (spanEnd > allStr.length()) {
                    continue;
                }
                // Each match gets two spans over the same range, one for taps and one for the link
                // colour.
                ss.setSpan(new PartClickableSpan(this, info), spanStart, spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.chatting_base_5)),
                        spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mPlainMsgView.setText(ss);
        return true;
    }

    /**
     * 一部分文字可点击的时候的span setting
     */
    private static class PartClickableSpan extends ClickableSpan {

        private ClickableTextInfo mInfo;

        /**
         * Keeps the owning view and reads its listener at tap time, so if no listener is set then,
         * the tap does nothing.
         */
        public PartClickableSpan(ConsultChattingMsgFromView view, ClickableTextInfo info) {
            _view = view;
            mInfo = info;
        }

        /**
         * Leaving out the super call also skips ClickableSpan's default link colour, so the
         * ForegroundColorSpan alone sets the colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // Remove underline
        }

        private final ConsultChattingMsgFromView _view;

        @Override
        public void onClick(View view) {
            if (_view.mPartTextClickListener != null) {
                _view.mPartTextClickListener.onPartTextClick(mInfo);
            }
        }
    }

    /**
     * Receives the tapped part's info, including its text and url field.
     */
    public interface OnPartTextClickListener {
        void onPartTextClick(ClickableTextInfo info);
    }
}
