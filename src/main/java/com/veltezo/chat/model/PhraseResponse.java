/*
 * Phrase list returned together with a getTime String marker.
 */
package com.veltezo.chat.model;

import java.util.List;

public class PhraseResponse {
    public String getTime;
    public List<Phrase> list;
}
