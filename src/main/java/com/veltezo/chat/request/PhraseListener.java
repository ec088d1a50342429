/*
 * Receives the phrase list, or null when the fetch fails.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.Phrase;

import java.util.List;

public interface PhraseListener {
    void onGetPhrase(List<Phrase> phraseList);
}
