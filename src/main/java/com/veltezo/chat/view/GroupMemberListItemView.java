/*
 * A list row for a group member, showing an avatar, nickname, signature, city, a sex-and-age badge
 * and a travel-state label. Each constructor inflates the row layout and looks up its children
 * once. Callers then fill the row through the setters, and each setter also decides whether its
 * part is shown. The travel-state panel starts hidden and appears only for a recognized state.
 * memberImage and bottomDivider are public, so callers can set them up directly.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

public class GroupMemberListItemView extends RelativeLayout {
    public VeltezoImageView memberImage;
    TextView memberName;
    TextView memberSignature;
    ImageView memberSex;
    TextView memberAge;
    LinearLayout member_sex_age;
    TextView memberCity;
    private TextView tourStateDesc;

    public View bottomDivider;

    public GroupMemberListItemView(Context context) {
        super(context);
        init();
    }

    public GroupMemberListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupMemberListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setProperty();
        addChildren();
    }

    private void setProperty() {

    }

    private void addChildren() {
        View.inflate(getContext(), R.layout.item_group_member, this);

        memberImage = (VeltezoImageView) findViewById(R.id.group_member_head);
        memberName = (TextView) findViewById(R.id.group_member_nickname);
        memberSex = (ImageView) findViewById(R.id.group_member_sex);
        memberAge = (TextView) findViewById(R.id.item_group_member_age);
        member_sex_age = (LinearLayout) findViewById(R.id.item_group_member_sex_age_panel);
        memberCity = (TextView) findViewById(R.id.group_member_city);
        memberSignature = (TextView) findViewById(R.id.group_member_signatrue);
        bottomDivider = findViewById(R.id.group_member_divider);
        tourStateDesc = (TextView) findViewById(R.id.item_tour_state_desc);
        // Hidden until setTourState receives a state it has a label for.
        findViewById(R.id.item_tour_state_panel).setVisibility(View.GONE);
        CommonUtils.frescoSetCircle(getContext(), memberImage, R.drawable.header_image_bg);
    }

    /**
     * 设置成员出游中状态
     *
     * @param tourState 出游中状态，为空时不显示
     */
    public void setTourState(String tourState) {
        if (StringUtil.isNullOrEmpty(tourState)) {
            findViewById(R.id.item_tour_state_panel).setVisibility(View.GONE);
        } else {
            // Only 0, 1 and 2 have a label; any other number hides the panel that was just made
            // visible.
            int state = NumberUtil.getInteger(tourState);
            findViewById(R.id.item_tour_state_panel).setVisibility(View.VISIBLE);
            switch (state) {
                case 0:
                    tourStateDesc.setText(getContext().getString(R.string.tour_state_unsettled));
                    break;
                case 1:
                    tourStateDesc.setText(getContext().getString(R.string.tour_state_pay));
                    break;
                case 2:
                    tourStateDesc.setText(getContext().getString(R.string.tour_state_travelling));
                    break;
                default:
                    findViewById(R.id.item_tour_state_panel).setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void setmemberName(String name) {
        memberName.setText(name);
    }

    public void setCity(String city) {
        // A null or empty city hides the field instead of showing blank text.
        if (StringUtil.isNullOrEmpty(city)) {
            memberCity.setVisibility(GONE);
        } else {
            memberCity.setVisibility(VISIBLE);
            memberCity.setText(city);
        }
    }

    public void setMemberSignature(String signature) {
        memberSignature.setText(signature);
    }

    /**
     * Sex 0 and 1 show the icon with a matching age color. Any other value hides the icon and
     * shows the badge in grey, but only when age is positive. Age is shown below whenever it is
     * above 0. Example: sex 2 with age 25 gives a grey badge reading 25 and no icon; sex 2 with
     * age 0 hides the whole badge; sex 0 with age 0 shows the icon alone.
     */
    public void setmemberSexAndAge(int sex, int age) {
        switch (sex) {
            case 0:
                member_sex_age.setVisibility(View.VISIBLE);
                setSexAgeState(sex);
                break;
            case 1:
                member_sex_age.setVisibility(View.VISIBLE);
                setSexAgeState(sex);
                break;
            default:
                memberSex.setVisibility(View.GONE);
                if (age > 0) {
                    member_sex_age.setVisibility(View.VISIBLE);
                    memberAge.setTextColor(getResources().getColor(R.color.c_999999));
                } else {
                    member_sex_age.setVisibility(View.GONE);
                }
                break;
        }
        if (age > 0) {
            memberAge.setVisibility(VISIBLE);
            memberAge.setText(String.valueOf(age));
        } else {
            memberAge.setVisibility(View.GONE);
        }
    }

    /**
     * Called only for sex 0 and 1, so any value other than 0 gets the second icon and color.
     */
    private void setSexAgeState(int sex) {
        memberSex.setVisibility(View.VISIBLE);
        if (sex == 0) {
            memberSex.setImageResource(R.drawable.ic_sex_male);
            memberAge.setTextColor(getResources().getColor(R.color.c_0aa8f0));
        } else {
            memberSex.setImageResource(R.drawable.ic_sex_female);
            memberAge.setTextColor(getResources().getColor(R.color.c_ff5fa0));
        }
    }

}
