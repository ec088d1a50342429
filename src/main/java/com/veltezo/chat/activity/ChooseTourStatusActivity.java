/*
 * Shows three selectable tour statuses and returns the picked one to the caller as a string code
 * "0", "1" or "2". initContentView reads the caller's current code, highlights the matching row
 * and registers the activity itself as click listener for all three rows. A row click recolors the
 * rows, stores the new code in chosenTourStatus and closes the screen. Every exit goes through the
 * overridden finish(), which packs chosenTourStatus into a RESULT_OK result.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;

public class ChooseTourStatusActivity extends BaseGroupChatActivity {
    /**
     * The caller passes the current code under this key, and the result carries the final code
     * back under INTENT_CHOSEN_STATUS.
     */
    public static final String INTENT_CHOSEN_STATUS = "intent_chosen_status";
    public static final String INTENT_DEFAULT_STATUS = "intent_default_status";

    private ImageView imagePlanning;
    private ImageView imagePlaying;
    private ImageView imageBack;

    private TextView textPlanning;
    private TextView textPlaying;
    private TextView textBack;

    /**
     * Starts as the caller's default, so closing with the complete button before any row is tapped
     * returns the unchanged default, which may be null.
     */
    private String chosenTourStatus;

    @Override
    protected int getContentLayout() {
        return R.layout.layout_view_choose_tour_status;
    }

    @Override
    protected void initContentView() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_in);
        if (animation != null) {
            findViewById(R.id.ll_choose_tour_status).startAnimation(animation);
        }

        // Copying the default into chosenTourStatus here keeps the result meaningful even if no
        // row is clicked.
        String defaultStatus = getIntent().getStringExtra(INTENT_DEFAULT_STATUS);
        chosenTourStatus = defaultStatus;

        imagePlanning = (ImageView) findViewById(R.id.iv_tour_status_planning);
        textPlanning = (TextView) findViewById(R.id.tv_tour_status_planning);
        findViewById(R.id.rl_planning).setOnClickListener(this);

        imagePlaying = (ImageView) findViewById(R.id.iv_tour_status_playing);
        textPlaying = (TextView) findViewById(R.id.tv_tour_status_playing);
        findViewById(R.id.rl_playing).setOnClickListener(this);

        imageBack = (ImageView) findViewById(R.id.iv_back);
        textBack = (TextView) findViewById(R.id.tv_tour_status_back);
        findViewById(R.id.rl_back).setOnClickListener(this);

        TextView finishView = (TextView) findViewById(R.id.tv_view_the_group_complete);
        finishView.setText(getString(R.string.btn_complete));
        finishView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_orange));
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the matching row is set to the chosen look; the other two keep whatever the layout
        // defines. A value outside 0 to 2, for example "5", highlights nothing but is still
        // returned unchanged unless a row is tapped.
        if (!StringUtil.isNullOrEmpty(defaultStatus)) {
            int status = NumberUtil.getInteger(defaultStatus);
            switch (status) {
                case 0:
                    updatePlanningChosenState(true);
                    break;

                case 1:
                    updatePlayingChosenState(true);
                    break;

                case 2:
                    updateBackChosenState(true);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each row branch switches all three rows so that exactly one shows as chosen, then
        // records that row's code.
        switch (v.getId()) {
            case R.id.rl_planning:
                updatePlanningChosenState(true);
                updatePlayingChosenState(false);
                updateBackChosenState(false);
                chosenTourStatus = "0";
                break;

            case R.id.rl_playing:
                updatePlanningChosenState(false);
                updatePlayingChosenState(true);
                updateBackChosenState(false);
                chosenTourStatus = "1";
                break;

            case R.id.rl_back:
                updatePlanningChosenState(false);
                updatePlayingChosenState(false);
                updateBackChosenState(true);
                chosenTourStatus = "2";
                break;

            default:
                break;
        }

        // Runs for any clicked view, including ids that match no case, so every click closes the
        // screen and returns the current code.
        finish();
    }

    /**
     * Swaps both the icon and the label color; the two row helpers below follow the same pattern
     * with their own drawables.
     */
    private void updatePlanningChosenState(boolean isChosen) {
        if (isChosen) {
            imagePlanning.setImageResource(R.drawable.icon_planing_green);
            textPlanning.setTextColor(getResources().getColor(R.color.green));
        } else {
            imagePlanning.setImageResource(R.drawable.icon_planing);
            textPlanning.setTextColor(getResources().getColor(R.color.gray_dark));
        }
    }

    private void updatePlayingChosenState(boolean isChosen) {
        if (isChosen) {
            imagePlaying.setImageResource(R.drawable.icon_playing_green);
            textPlaying.setTextColor(getResources().getColor(R.color.green));
        } else {
            imagePlaying.setImageResource(R.drawable.icon_playing);
            textPlaying.setTextColor(getResources().getColor(R.color.gray_dark));
        }
    }

    private void updateBackChosenState(boolean isChosen) {
        if (isChosen) {
            imageBack.setImageResource(R.drawable.icon_comeback_green);
            textBack.setTextColor(getResources().getColor(R.color.green));
        } else {
            imageBack.setImageResource(R.drawable.icon_comeback);
            textBack.setTextColor(getResources().getColor(R.color.gray_dark));
        }
    }

    /**
     * Setting the result before super.finish() is what delivers chosenTourStatus to the caller;
     * the explicit target component on the intent does not affect how the result is delivered.
     */
    @Override
    public void finish() {
        Intent intent = new Intent(ChooseTourStatusActivity.this, InterestGroupInfoDetailActivity.class);
        intent.putExtra(INTENT_CHOSEN_STATUS, chosenTourStatus);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
