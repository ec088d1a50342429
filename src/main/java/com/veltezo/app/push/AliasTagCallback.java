/*
 * Receives the outcome of each alias-and-tags call that PushTagManager makes and drives its retry
 * loop through the manager's package-private retryCount, handler and context fields. Any code
 * other than the three handled here is only logged.
 */
package com.veltezo.app.push;

import cn.jpush.android.api.TagAliasCallback;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.NetWorkUtils;

import java.util.Set;

/**
 * Description: Set alias tag callback.
 */
final class AliasTagCallback implements TagAliasCallback {
    final PushTagManager manager;

    AliasTagCallback(PushTagManager manager) {
        this.manager = manager;
    }

    @Override
    public final void gotResult(int code, String alias, Set<String> tags) {
        // the alias is the user token, so it is not logged
        LogUtils.d(PushTagManager.logTag, "TagAliasCallback, code:{}, tags:{}", code, tags);
        switch (code) {
            case 0:
                // reset retry count
                manager.retryCount = 0;
                LogUtils.d(PushTagManager.logTag, "set tags alias success!");
                break;
            case 6002:
            case 6011:
                LogUtils.d(PushTagManager.logTag, "set tags alias failed!");
                if (NetWorkUtils.isConnected(manager.context.getApplicationContext())) {
                    // retryCount is cleared only by a zero code, so after three failures in a row
                    // no further retry is scheduled until a later call succeeds. The delayed
                    // message goes to the manager's handler, whose callback reapplies the alias
                    // and tags.
                    if (manager.retryCount < 3) {
                        manager.retryCount++;
                        manager.handler.sendEmptyMessageDelayed(0, 10 * 1000);
                    }
                }
                break;
        }
    }
}
