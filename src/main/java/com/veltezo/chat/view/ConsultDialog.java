/*
 * Confirm/cancel dialog whose layout is inflated and wired in the constructor, so its text views
 * exist before any other call. setContent stores the product id, city and name and refreshes the
 * product lines. The changTo methods replace the title, notice and button labels for other states
 * and hide those lines. Taps on either button go to the listener given to setClicklistener, which
 * has to be set before the buttons are tapped.
 */
package com.veltezo.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltezo.app.ui.R;
import com.veltezo.app.utils.StringUtil;

public class ConsultDialog extends Dialog {

    private Context context;

    /**
     * Zero means no product; setMessage then hides the product lines.
     */
    private int mProductId = 0;

    private String mCity, mProductName;

    private TextView tvCancel, tvConfirm, productId, productName, cityName, mTitle, mNotification;

    ClickListenerInterface clickListenerInterface;


    public interface ClickListenerInterface {

        public void doConfirm();

        public void doCancel();
    }

    // 构造
    public ConsultDialog(Context context, int themeResId) {

        super(context, themeResId);

        this.context = context;

        // Runs init right away so setContent and the changTo methods find their views.
        init();

    }

    public void setContent(int productId, String city, String productName) {
        mProductId = productId;
        mCity = city;
        mProductName = productName;
        setMessage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * init event handler
     */
    public void init() {

        // 获取布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_consult,
                null);
        setContentView(view);
        // 实例化按钮
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Looking up views on the dialog itself works because setContentView above has already
        // attached the inflated layout.
        mNotification = (TextView) findViewById(R.id.consult_dialog_notification);
        mTitle = (TextView) findViewById(R.id.consult_dialog_title);
        productId = (TextView) findViewById(R.id.consult_product_id);
        productName = (TextView) findViewById(R.id.consult_product_name);
        cityName = (TextView) findViewById(R.id.consult_city_name);
        tvConfirm.setOnClickListener(new clickListener());
        tvCancel.setOnClickListener(new clickListener());

        // 设置宽度
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Dialog width is 80% of the screen width, truncated to an int: a 1080 px wide screen
        // gives 864.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(params);

    }

    /**
     * refresh text on Dialog
     */
    private void setMessage() {
        // Product lines show only with a nonzero id and a nonempty name; e.g. id 12 with an empty
        // name hides all three, the city line included.
        if (mProductId != 0 && !StringUtil.isNullOrEmpty(mProductName)) {
            productId.setVisibility(View.VISIBLE);
            productName.setVisibility(View.VISIBLE);
            cityName.setVisibility(View.VISIBLE);
        } else {
            productId.setVisibility(View.GONE);
            productName.setVisibility(View.GONE);
            cityName.setVisibility(View.GONE);
        }

        // The formatted texts are set in both branches, whether the lines are shown or hidden.
        productName.setText(getContext().getString(R.string.product_name, mProductName));
        productId.setText(getContext().getString(R.string.product_id, mProductId));
        cityName.setText(getContext().getString(R.string.city_name, mCity));
    }

    /**
     * Switches to the off-hours state with a new title, notice and button labels and hidden
     * product lines; clicks still go to the same doConfirm and doCancel.
     */
    public void changToNotWorkTime() {
        mTitle.setText(getContext().getString(R.string.dialog_not_in_work_time_title));
        mNotification.setText(getContext().getString(R.string.dialog_not_in_work_time_notification));
        tvConfirm.setText(getContext().getString(R.string.dialog_not_in_work_time_button_to_web));
        tvCancel.setText(getContext().getString(R.string.base_cancel));
        productId.setVisibility(View.GONE);
        productName.setVisibility(View.GONE);
        cityName.setVisibility(View.GONE);

    }

    public void changToWebError() {
        mTitle.setText(getContext().getString(R.string.dialog_web_error_title));
        mNotification.setText(getContext().getString(R.string.dialog_web_error_notification));
        tvConfirm.setText(getContext().getString(R.string.consult_toweb_faq));
        tvCancel.setText(getContext().getString(R.string.CANCEL));
        productId.setVisibility(View.GONE);
        productName.setVisibility(View.GONE);
        cityName.setVisibility(View.GONE);
    }

    public void changToServeNotGet() {
        mTitle.setText(getContext().getString(R.string.serve_not_get_title));
        mNotification.setText(getContext().getString(R.string.serve_not_get_notification));
        tvConfirm.setText(getContext().getString(R.string.serve_not_get_dialog_button_to_consult));
        tvCancel.setText(getContext().getString(R.string.base_not));
        productId.setVisibility(View.GONE);
        productName.setVisibility(View.GONE);
        cityName.setVisibility(View.GONE);
    }


    /**
     * Only relabels the confirm button; title, notice and line visibility stay as they were.
     */
    public void changToWait() {
        tvConfirm.setText(getContext().getString(R.string.fragment_wait_button));
    }


    /**
     * click lisenter
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // One listener class serves both buttons and dispatches by view id; other ids are
            // ignored.
            switch (v.getId()) {

                case R.id.tv_confirm:
                    clickListenerInterface.doConfirm();
                    break;

                case R.id.tv_cancel:
                    clickListenerInterface.doCancel();

                    break;

            }
        }

    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

}
