/*
 * Refreshes the shared DNS helper on an upload pool thread, queued after each round's batches; any
 * exception is discarded.
 */
package com.veltezo.appcatch;

import com.veltezo.app.utils.VeltezoDns;

class DnsRefreshTask implements Runnable {
    final AppInfoOperateProvider provider;

    DnsRefreshTask(AppInfoOperateProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        try {
            VeltezoDns.getSingleton().run();
        } catch (Exception e) {
        }

    }
}
