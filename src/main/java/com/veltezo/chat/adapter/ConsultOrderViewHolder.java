/*
 * Binds one ConsultOrderInfo to the six text views of an order row; initView must run once on a
 * newly inflated row before setViewData is called for any position.
 */
package com.veltezo.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.veltezo.chat.model.ConsultOrderInfo;

final class ConsultOrderViewHolder {

    final ConsultOrderAdapter adapter;

    ConsultOrderViewHolder(ConsultOrderAdapter adapter) {
        this.adapter = adapter;
    }

    TextView orderTypeView;
    TextView orderStatusView;
    TextView orderDescView;
    TextView adultCountView;
    TextView childCountView;
    TextView planDateView;

    public void initView(View view) {
        orderTypeView = (TextView) view.findViewById(2131558776);
        orderStatusView = (TextView) view.findViewById(2131558777);
        orderDescView = (TextView) view.findViewById(2131558778);
        adultCountView = (TextView) view.findViewById(2131558779);
        childCountView = (TextView) view.findViewById(2131558780);
        planDateView = (TextView) view.findViewById(2131558781);
    }

    public void setViewData(int position) {
        // The item is read back through the adapter, so an out-of-range position gives null and
        // the method returns without touching the views.
        ConsultOrderInfo consultOrderInfo = adapter.getItem(position);
        if (consultOrderInfo == null) {
            return;
        }
        orderTypeView.setText(consultOrderInfo.orderTypeDesc);
        orderStatusView.setText(consultOrderInfo.orderStatusDesc);
        orderDescView.setText(consultOrderInfo.orderDesc);
        // Each count is shown only when above zero, formatted with its own string resource, and
        // otherwise hidden with GONE so it takes no space. A recycled row needs both branches to
        // undo the previous item's state.
        if (consultOrderInfo.childCount > 0) {
            childCountView.setText(adapter.mContext.getString(2131099903,
                    consultOrderInfo.childCount));
            childCountView.setVisibility(View.VISIBLE);
        } else {
            childCountView.setVisibility(View.GONE);
        }
        if (consultOrderInfo.adultCount > 0) {
            adultCountView.setVisibility(View.VISIBLE);
            adultCountView.setText(adapter.mContext.getString(2131099902,
                    consultOrderInfo.adultCount));
        } else {
            adultCountView.setVisibility(View.GONE);
        }
        // product types 6 and 18 show the order info instead of the plan date
        if (consultOrderInfo.productType == 6 || consultOrderInfo.productType == 18){
            planDateView.setText(consultOrderInfo.orderInfo);
        }else{
            // For other product types, the plan date is passed as the argument of a format string
            // resource.
            planDateView.setText(adapter.mContext.getString(2131099904,consultOrderInfo.planDate));
        }
        
    }
}
