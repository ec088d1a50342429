/*
 * Carries a handled exception and a message to the worker thread, where getCrashInfo applies the
 * SAVE_LIMIT check and places the message before the stack text.
 */
package com.veltezo.appcatch;

class CrashMessageTask implements Runnable {
    final AppInfoOperateProvider provider;
    final Throwable ex;
    final int type;
    final String message;
    final String mActivityName;

    CrashMessageTask(AppInfoOperateProvider provider, Throwable ex, int type, String message, String mActivityName) {
        this.provider = provider;
        this.ex = ex;
        this.type = type;
        this.message = message;
        this.mActivityName = mActivityName;
    }

    @Override
    public void run() {
        provider.getCrashInfo(ex, type, message, mActivityName);
    }
}
