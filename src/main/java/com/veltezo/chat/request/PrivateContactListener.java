package com.veltezo.chat.request;

/**
 * The service's callback of ResumePrivateContactProcessor, which also reports the contact's user
 * id and JID. The implementer keeps the JID and maps onCheckResumePrivateContact onto these.
 */
public interface PrivateContactListener extends CheckResumePrivateContactListener {

    void onPrivateContactRequestSucceed(long userId, boolean canContact, String jid);

    void onPrivateContactRequestFailed(long userId, String jid, int errorCode);
}
