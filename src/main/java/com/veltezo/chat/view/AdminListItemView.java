/*
 * A custom list row that shows an admin's circular avatar, name, city, signature and a combined
 * sex/age badge. Every constructor inflates the row layout into this view and caches the child
 * views, so the public setters work as soon as construction returns. The city setter and the
 * sex/age setter choose visibilities from the values they get, so one row can be filled again with
 * different data.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

public class AdminListItemView extends RelativeLayout {

    public VeltezoImageView adminImage;

    TextView adminName;

    TextView adminCity;

    LinearLayout admin_sex_age;

    TextView signature;

    ImageView adminSex;
    TextView adminAge;
    /** bottom view */
    public View bottomDivider;

    Context context;

    public AdminListItemView(Context context) {
        super(context);
        init();
    }

    public AdminListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdminListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Order matters: setProperty is currently empty, and addChildren must run before any setter
     * because it fills the view fields the setters use.
     */
    private void init() {
        setProperty();
        addChildren();
    }

    private void setProperty() {
    }

    private void addChildren() {
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls below find them; without this step every lookup returns null.
        View.inflate(getContext(), R.layout.item_admin_list, this);
        adminImage = (VeltezoImageView) findViewById(R.id.tv_admin_image);
        adminName = (TextView) findViewById(R.id.tv_admin_name);
        adminSex = (ImageView) findViewById(R.id.iv_admin_sex);
        adminAge = (TextView) findViewById(R.id.tv_admin_age);
        admin_sex_age = (LinearLayout) findViewById(R.id.admin_sex_age);
        adminCity = (TextView) findViewById(R.id.tv_admin_city);
        signature = (TextView) findViewById(R.id.tv_signature);
        bottomDivider = (View) findViewById(R.id.bottom_divider);
        // Gives the avatar a circular shape and the default head icon as a placeholder before any
        // image is loaded.
        CommonUtils.frescoSetCircle(getContext(), adminImage, R.drawable.user_head_icon_default);

    }

    public void setAdminName(String adminName) {
        this.adminName.setText(adminName);
    }

    public void setSignature(String signature) {
        this.signature.setText(signature);
    }

    /** 设置城市 */
    public void setCity(String city) {
        // A null or empty city sets the view to GONE so it takes no space; otherwise it is made
        // VISIBLE again, in case an earlier call hid it.
        if (StringUtil.isNullOrEmpty(city)) {
            adminCity.setVisibility(View.GONE);
        } else {
            adminCity.setVisibility(View.VISIBLE);
            adminCity.setText(city);
        }
    }

    /** 设置性别和年龄 */
    public void setAdminSexAndAge(int sex, int age) {
        // 处理性别
        if (sex > 9) {
            adminSex.setVisibility(View.GONE);
            // 处理年龄
            if (age > 0) {
                adminAge.setText(String.valueOf(age));
                adminAge.setVisibility(View.VISIBLE);
                admin_sex_age.setVisibility(View.VISIBLE);
                adminAge.setTextColor(getResources().getColor(R.color.calendar_text_ff69b4));
            } else {
                admin_sex_age.setVisibility(View.GONE);
            }

        } else {
            // 处理性别
            admin_sex_age.setVisibility(View.VISIBLE);
            adminSex.setVisibility(View.VISIBLE);
            setSexState(sex);

            if (age <= 0) {
                adminAge.setVisibility(View.GONE);
            } else {
                adminAge.setVisibility(View.VISIBLE);
                adminAge.setText(String.valueOf(age));
            }
        }

    }

    /**
     * Only sex 0 gives the female icon with grey age text; every other value reaching here gives
     * the male icon with blue text.
     */
    private void setSexState(int sex) {

        if (sex == 0) {
            adminSex.setImageResource(R.drawable.female);
            adminAge.setTextColor(getResources().getColor(R.color.calendar_text_bbbbbb));
        } else {
            adminSex.setImageResource(R.drawable.male);
            adminAge.setTextColor(getResources().getColor(R.color.calendar_text_00aaff));
        }
    }
}
