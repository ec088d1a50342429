/*
 * Contact list row that inflates its own layout and exposes its child views, with setters for the
 * city and the sex/age badge that hide each part when there is nothing to show. The avatar is set
 * up as a circle with a default image at construction. Callers set the name, signature, extension
 * and dividers through the public fields.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

public class PrivateContactListItemView extends RelativeLayout {

    public VeltezoImageView memberImage;
    public TextView memberName;
    public TextView userSignature;
    public View sexAgeAddress;
    LinearLayout sexAge;
    ImageView memberSex;
    TextView memberAge;
    TextView memberCity;
    public TextView extensionNum;
    public View bottomDivider;
    public View bottomFullDivider;

    public PrivateContactListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addChildren();
    }

    public PrivateContactListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChildren();
    }

    public PrivateContactListItemView(Context context) {
        super(context);
        addChildren();
    }

    private void addChildren() {
        // The static inflate with this as root adds the row layout as children, so the
        // findViewById calls below search inside it.
        inflate(getContext(), R.layout.private_contact_list_item, this);
        memberImage = (VeltezoImageView) findViewById(R.id.member_image);
        memberName = (TextView) findViewById(R.id.member_name);
        sexAgeAddress = findViewById(R.id.member_sex_age_address_area);
        sexAge = (LinearLayout) findViewById(R.id.member_sex_age_area);
        memberSex = (ImageView) findViewById(R.id.member_sex);
        memberAge = (TextView) findViewById(R.id.member_age);
        memberCity = (TextView) findViewById(R.id.member_city);
        userSignature = (TextView) findViewById(R.id.user_signature);
        extensionNum = (TextView) findViewById(R.id.member_space);
        bottomDivider = findViewById(R.id.item_bottom_divider);
        bottomFullDivider = findViewById(R.id.item_bottom_full_divider);
        // Sets up the avatar with a circular shape and the default member drawable before any
        // image is assigned.
        CommonUtils.frescoSetCircle(getContext(), memberImage, R.drawable.chat_member_default_image);
    }

    /**
     * Null or empty hides the city text; any other value shows it and sets it.
     */
    public void setCity(String city) {
        if (StringUtil.isNullOrEmpty(city)) {
            memberCity.setVisibility(GONE);
        } else {
            memberCity.setVisibility(VISIBLE);
            memberCity.setText(city);
        }
    }

    /**
     * Sex 0 and 1 select the women or men icon and age colour and always show the badge area. Any
     * other value hides the icon and shows the area only when age is positive. For example, sex 2
     * with age 0 hides the whole area, while sex 0 with age 0 shows the icon alone.
     */
    public void setSexAndAge(int sex, int age) {
        switch (sex) {
            case 0:
                sexAge.setVisibility(VISIBLE);
                memberAge.setTextColor(getResources().getColor(R.color.women_sign_text));
                setSexState(sex);
                break;
            case 1:
                sexAge.setVisibility(VISIBLE);
                memberAge.setTextColor(getResources().getColor(R.color.men_sign_text));
                setSexState(sex);
                break;
            default:
                memberSex.setVisibility(GONE);
                if (age > 0) {
                    sexAge.setVisibility(VISIBLE);
                    memberAge.setTextColor(getResources().getColor(R.color.non_men_or_women_sign_text));
                } else {
                    sexAge.setVisibility(GONE);
                }
                break;
        }
        // The age text is shown only for positive ages, in every sex case, as the decimal string
        // of the number.
        if (age > 0) {
            memberAge.setVisibility(VISIBLE);
            memberAge.setText(String.valueOf(age));
        } else {
            memberAge.setVisibility(GONE);
        }
    }

    /**
     * Called only with 0 or 1 from setSexAndAge; 0 picks the women icon and any other value the
     * men icon.
     */
    private void setSexState(int sex) {
        memberSex.setVisibility(VISIBLE);
        if (sex == 0) {
            memberSex.setImageResource(R.drawable.women_sign);
        } else {
            memberSex.setImageResource(R.drawable.men_sign);
        }
    }
}
