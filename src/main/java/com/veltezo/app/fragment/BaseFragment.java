package com.veltezo.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veltezo.app.R;
import com.veltezo.app.common.dialog.LoadingDialog;
import com.veltezo.app.common.helper.IProgressDialog;

/**
 * Super class for fragment, the twin of BaseActivity: the layout of getContentLayout() becomes
 * mRootLayout, then the init hooks run in order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, IProgressDialog {

    /**
     * progress dialog
     */
    private LoadingDialog mProgressDialog;

    /**
     * root view of fragment
     */
    public View mRootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootLayout = inflater.inflate(getContentLayout(), container, false);
        getIntentData();
        initHeaderView();
        initContentView();
        initData();
        return mRootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * @return layout
     */
    protected abstract int getContentLayout();

    /**
     * Get arguments.
     */
    protected void getIntentData() {
    }

    /**
     * Init header view.
     */
    protected void initHeaderView() {
    }

    /**
     * Init content view.
     */
    protected void initContentView() {
    }

    /**
     * Init data.
     */
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Set onClickListener to views.
     *
     * @param views View objects.
     */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (null != view) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Show progress dialog with the loading text.
     */
    public void showProgressDialog() {
        showProgressDialog(R.string.common_loading);
    }

    /**
     * Show progress dialog
     *
     * @param stringId String resource id.
     */
    @Override
    public void showProgressDialog(int stringId) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (null == mProgressDialog) {
            mProgressDialog = new LoadingDialog(getActivity(), R.style.normal_dialog);
        }
        mProgressDialog.setMessageId(stringId);
        if (!mProgressDialog.isShowing()) {
            try {
                mProgressDialog.show();
            } catch (WindowManager.BadTokenException ignored) {
                // Token exception is ignored
            }
        }
    }

    /**
     * Dismiss progress dialog
     */
    @Override
    public void dismissProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
