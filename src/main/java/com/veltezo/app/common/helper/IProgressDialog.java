package com.veltezo.app.common.helper;

/**
 * 进度条dialog interface
 * 
 */
public interface IProgressDialog {

    /**
     * 显示进度条dialog
     * 
     * @param messageId 提示文字资源id
     */
    public void showProgressDialog(int messageId);

    /**
     * 取消进度条dialog
     */
    public void dismissProgressDialog();
}
