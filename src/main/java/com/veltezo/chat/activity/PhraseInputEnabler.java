/*
 * Posted by AdminTypeChecker through runOnUiThread; calls enablePhraseInput on that checker's
 * activity.
 */
package com.veltezo.chat.activity;

/**
 * 显示固定话术输入
 */
class PhraseInputEnabler implements Runnable {

    final AdminTypeChecker checker;

    PhraseInputEnabler(AdminTypeChecker adminTypeChecker) {
        checker = adminTypeChecker;
    }

    @Override
    public void run() {
        checker.activity.enablePhraseInput();
    }
}
