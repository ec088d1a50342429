package com.veltezo.app.processor;

import com.veltezo.app.model.CurlListOutputInfo;

/**
 * Listener for {@link CurlProcessor}
 * 
 */
public interface CurlListener {

    /**
     * Called when {@link CurlProcessor#loadCurlList()} finishes.
     * @param info Information of updated valid url list.
     */
    void onCurlInfoLoaded(CurlListOutputInfo info);

}
