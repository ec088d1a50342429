/*
 * Shows one FAQ answer with agree and disagree controls and a list of further links. updateView
 * binds a FAQAnswerResponse and keeps it as the shared state. A tap on agree or disagree writes
 * the evaluation into that same object, redraws the two icons and submits it through a
 * FaqEvaluationProcessor created on first use. Link taps pass the item's text and URL to the
 * listener from the first constructor.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.app.ui.R;
import com.veltezo.chat.adapter.FaqExtendLinkAdapter;
import com.veltezo.chat.model.FAQAnswerResponse;
import com.veltezo.chat.model.FAQExtendLink;
import com.veltezo.chat.request.FaqEvaluationProcessor;
import com.veltezo.chat.ui.OnViewMoreBottomClickListener;

public class ConsultMsgFAQAnswerView extends RelativeLayout {

    private Context mContext;

    private TextView mContentView;

    private View mAgreeLayout;

    private ImageView mAgreeButton;

    private View mDisagreeLayout;

    private ImageView mDisagreeButton;

    private ListView mBottomListView;

    /**
     * The bound response; evaluation taps change its evaluation field, so rebinding the same
     * object shows the chosen state.
     */
    private FAQAnswerResponse mAnswerResponse;

    private FaqEvaluationProcessor mEvaluationProcessor;

    FaqExtendLinkAdapter mBottomListAdapter;

    /**
     * Set only by the listener constructor; the AttributeSet constructors leave it null, and link
     * taps then do nothing.
     */
    OnViewMoreBottomClickListener mBottomListItemClickListener;


    public ConsultMsgFAQAnswerView(Context context, OnViewMoreBottomClickListener listItemClickListener) {
        super(context);
        this.mContext = context;
        mBottomListItemClickListener = listItemClickListener;
        init();
    }

    public ConsultMsgFAQAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ConsultMsgFAQAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.l_consult_msg_faq_answer, this);
        mContentView = (TextView) findViewById(R.id.consult_msg_faq_answer_text);
        mAgreeLayout = findViewById(R.id.consult_msg_faq_agree);
        mAgreeButton = (ImageView) findViewById(R.id.consult_msg_faq_agree_btn);
        mDisagreeLayout = findViewById(R.id.consult_msg_faq_disagree);
        mDisagreeButton = (ImageView) findViewById(R.id.consult_msg_faq_disagree_btn);
        mAgreeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 means agree and 2 disagree, matching the cases in updateEvaluationView.
                updateEvaluation(1);

            }
        });
        mDisagreeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateEvaluation(2);
            }
        });

        mBottomListView = (ListView) findViewById(R.id.consult_msg_faq_answer_bottom_list);
        mBottomListAdapter = new FaqExtendLinkAdapter(getContext());
        mBottomListView.setAdapter(mBottomListAdapter);
        mBottomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter item is cast to FAQExtendLink; a null item or a missing listener
                // skips the callback.
                FAQExtendLink extendLink = (FAQExtendLink) mBottomListAdapter.getItem(position);
                if(extendLink != null && mBottomListItemClickListener != null) {
                    mBottomListItemClickListener.onViewMoreBottomClick(extendLink.text, extendLink.linkUrl);
                }
            }
        });

    }

    private void sendEvaluation(int evaluation) {
        // Sent only for a response with a faq whose id is nonzero; the processor is built once and
        // reused for later taps.
        if(mAnswerResponse != null && mAnswerResponse.faq != null && mAnswerResponse.faq.faqId != 0) {
            if(mEvaluationProcessor == null) {
                mEvaluationProcessor = new FaqEvaluationProcessor(getContext());
            }
            mEvaluationProcessor.submitEvaluation(mAnswerResponse.faq.faqId, evaluation);
        }
    }

    final void updateEvaluation(int evaluation) {
        // Ignored until a response is bound; otherwise the stored value, the icons and the
        // submission change in that order.
        if(mAnswerResponse != null) {
            mAnswerResponse.evaluation = evaluation;
            updateEvaluationView(evaluation);
            sendEvaluation(evaluation);
        }
    }

    private void updateEvaluationView(int evaluation) {
        // Values other than 0, 1 and 2 leave both icons as they were.
        switch (evaluation) {
            case 1: // agree
                mAgreeButton.setImageResource(R.drawable.chat_btn_agree_selected);
                mDisagreeButton.setImageResource(R.drawable.chat_btn_disagree_normal);
                break;
            case 2: // disagree
                mAgreeButton.setImageResource(R.drawable.chat_btn_agree_normal);
                mDisagreeButton.setImageResource(R.drawable.chat_btn_disagree_selected);
                break;
            case 0: // no option
                mAgreeButton.setImageResource(R.drawable.chat_btn_agree_normal);
                mDisagreeButton.setImageResource(R.drawable.chat_btn_disagree_normal);
                break;
        }
    }

    public void updateView(FAQAnswerResponse answerResponse) {
        mAnswerResponse = answerResponse;
        // A null response is stored before the early return, so the old text and icons stay on
        // screen while evaluation taps are ignored.
        if(mAnswerResponse == null) {
            return ;
        }
        // A response without faq shows empty text.
        mContentView.setText(mAnswerResponse.faq == null ? "":mAnswerResponse.faq.faqContent);
        // The disabled flag turns off both evaluation controls and, through the adapter, the link
        // items.
        mAgreeLayout.setEnabled(!mAnswerResponse.disabled);
        mDisagreeLayout.setEnabled(!mAnswerResponse.disabled);
        updateEvaluationView(mAnswerResponse.evaluation);
        mBottomListAdapter.setItemDisabled(answerResponse.disabled);
        // A response without extend passes a null list to the adapter.
        mBottomListAdapter.setDataList(answerResponse.extend == null ?  null: answerResponse.extend.links);
    }


}
