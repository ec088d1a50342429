package com.veltezo.chat.request;

import com.veltezo.chat.model.Phrase;

import java.util.List;

/**
 * A callback of a request's outcome as a VeltezoResponse. As a PhraseListener it takes the
 * phrase update: a success once the phrases are saved (no data), a failure on null.
 */
public abstract class VeltezoResponseListener<T> implements PhraseListener {

    public abstract void onResponse(VeltezoResponse<T> response);

    @Override
    public void onGetPhrase(List<Phrase> phraseList) {
        VeltezoResponse<T> response = new VeltezoResponse<T>();
        response.isSuccess = phraseList != null;
        onResponse(response);
    }
}
