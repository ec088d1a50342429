/*
 * Receives the evaluation result for one FAQ answer. It copies the estimation into that answer
 * object and tells the activity's message adapter to redraw, so the answer already on screen shows
 * the value. One instance is built per evaluation request, bound to the answer it updates.
 */
package com.veltezo.chat.activity;

import com.veltezo.chat.request.FaqAnswerEvaluationListener;
import com.veltezo.chat.model.FAQAnswerResponse;
import com.veltezo.chat.model.FAQGetAnswerEvaluationResponse;

class GetFAQAnswerEvaluationListener implements FaqAnswerEvaluationListener {
    final ConsultFAQActivity activity;
    private FAQAnswerResponse answerResponse;

    public GetFAQAnswerEvaluationListener(ConsultFAQActivity consultFAQActivity, FAQAnswerResponse answerResponse) {
        activity = consultFAQActivity;
        this.answerResponse = answerResponse;
    }

    @Override
    public void onFAQGetAnswerEvaluation(FAQGetAnswerEvaluationResponse evalResponse) {
        if (evalResponse != null && answerResponse != null) {
            answerResponse.evaluation = evalResponse.faqEstimation;
            activity.mMsgAdapter.notifyDataSetChanged();
        }
    }
}
