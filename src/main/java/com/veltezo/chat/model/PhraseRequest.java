/*
 * Session request carrying a lastGetTime String alongside the inherited session fields.
 */
package com.veltezo.chat.model;

public class PhraseRequest extends SessionIdRequest {
    public String lastGetTime;
}
