/*
 * Receives the consult-entrance check result, or null when the check fails.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.JudgeConsultEntranceResponse;

public interface ConsultEntranceListener {
    void onJudgeConsultEntrance(JudgeConsultEntranceResponse responseModel);
}
