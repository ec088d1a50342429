/*
 * Starts a session at the beginSession endpoint for SessionProcessor and, on a response, updates a
 * per-day session start counter in shared preferences before passing the SessionData to onBegin;
 * on error onBegin gets null.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.user.SessionData;
import com.veltezo.app.model.entity.user.SessionInputInfo;
import com.veltezo.app.utils.SharedPreferenceUtils;

import java.util.Calendar;

final class SessionTask extends BaseProcessorV2<SessionProcessor.SessionListener>.ProcessorTask<SessionInputInfo, SessionData> {

    final SessionProcessor processor;

    SessionTask(SessionProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.beginSession;
    }

    @Override
    protected final void requestCallback(SessionData data, boolean success) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        // increase the session start count, restarting it on a later day, and record today's date
        int storedCount = SharedPreferenceUtils.getSharedPreferences("session_input_info_activate_time",
                processor.mContext, 0);
        int recordedDay = SharedPreferenceUtils.getSharedPreferences("calendar_day", processor.mContext, -1);
        int recordedYear = SharedPreferenceUtils.getSharedPreferences("calendar_year", processor.mContext, -1);
        int count = 0;
        // The stored count is kept when no date is recorded yet or today is the recorded day or
        // earlier; any later day starts from 0. Example: recorded day 100 of the same year with
        // count 5 gives 6 on day 100, but 1 on day 101.
        if (recordedYear == -1 || recordedDay == -1 || (year == recordedYear && day <= recordedDay) || year < recordedYear) {
            count = storedCount;
        }
        // The count stops at 255; once reached it is neither incremented nor written again.
        if (count < 255) {
            count++;
            SharedPreferenceUtils.setSharedPreferences("session_input_info_activate_time", count,
                    processor.mContext);
        }

        // Today's date is written on every response, even when the count is capped.
        SharedPreferenceUtils.setSharedPreferences("calendar_day", day, processor.mContext);
        SharedPreferenceUtils.setSharedPreferences("calendar_year", year, processor.mContext);
        processor.mListener.onBegin(data);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        processor.mListener.onBegin(null);
    }

}
