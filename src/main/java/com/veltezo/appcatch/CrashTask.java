/*
 * Carries a handled exception to the worker thread, where getCrashInfo applies the SAVE_LIMIT
 * check; the empty message leaves the stack text without a prefix.
 */
package com.veltezo.appcatch;

class CrashTask implements Runnable {
    final AppInfoOperateProvider provider;
    final Throwable ex;
    final int type;
    final String mActivityName;

    CrashTask(AppInfoOperateProvider provider, Throwable ex, int type, String mActivityName) {
        this.provider = provider;
        this.ex = ex;
        this.type = type;
        this.mActivityName = mActivityName;
    }

    @Override
    public void run() {
        provider.getCrashInfo(ex, type, "", mActivityName);
    }
}
