/*
 * Journey assistant message fields; time is kept as a String, not as a number.
 */
package com.veltezo.chat.model;

public class MessageJourneyAssistantInfo {
    public String name;
    public String iconUrl;
    public boolean isGuide;
    public String journeyContent;
    public String journeyInfoUrl;
    public String time;
}
