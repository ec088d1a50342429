/*
 * Callback that receives the passport token result, which is null when the request fails.
 */
package com.veltezo.app.processor;

import com.veltezo.app.model.entity.sso.PassportTokenData;

/**
 * 获取passport 的 token——listener
 */
public interface PassportTokenListener {
    public void onTokenLoaded(PassportTokenData passportTokenData);
};
