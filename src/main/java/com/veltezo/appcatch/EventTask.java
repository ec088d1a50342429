/*
 * Builds an event record from its name, time and JSON text and appends it to the buffer on the
 * worker thread, with no limit check.
 */
package com.veltezo.appcatch;

import com.veltezo.appcatch.model.Allinfos;

class EventTask implements Runnable {
    final AppInfoOperateProvider provider;
    final String eventName;
    final long time;
    final String eventJson;

    EventTask(AppInfoOperateProvider provider, String eventName, long time, String eventJson) {
        this.provider = provider;
        this.eventName = eventName;
        this.time = time;
        this.eventJson = eventJson;
    }

    @Override
    public void run() {
        Allinfos.EventInfo eventInfo = new Allinfos.EventInfo();
        eventInfo.mEventName = eventName;
        eventInfo.mTime = time;
        eventInfo.mEvents = eventJson;
        provider.mAllinfos.mEventInfos.add(eventInfo);
    }
}
