/*
 * Checks ChooseCountryTelActivity against the server from StandInApi.start. Its list fills with
 * country rows after the server answers, and tapping a row finishes the screen with that country
 * as its result.
 */
package com.veltezo.app.activity;

import android.app.Activity;
import android.widget.ListView;

import com.veltezo.app.R;
import com.veltezo.app.StandInApi;
import com.veltezo.app.model.entity.user.CountryTelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseCountryTelActivityTest {

    /** The hot list comes first, then all countries; a tapped row goes back as country_tel_info. */
    @Test
    public void tappedCountryIsReturned() throws Exception {
        StandInApi.start();
        ChooseCountryTelActivity activity = Robolectric.buildActivity(ChooseCountryTelActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_country_tel);
        // The looper runs until all 14 rows are in. Hong Kong at position 1 and Australia at
        // position 4 pin down the order of the rows.
        await(() -> list.getAdapter().getCount() == 14);
        assertEquals("Hong Kong", ((CountryTelInfo) list.getAdapter().getItem(1)).name);
        assertEquals("Australia", ((CountryTelInfo) list.getAdapter().getItem(4)).name);

        // The adapter builds row 12's view, and clicking its rl_country_tel container stands for a
        // tap on that row.
        list.getAdapter().getView(12, null, list).findViewById(R.id.rl_country_tel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CountryTelInfo chosen = (CountryTelInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra("country_tel_info");
        assertEquals("United Kingdom", chosen.name);
        // The result's intlCode holds only the digits of the code, without a plus sign.
        assertEquals("44", chosen.intlCode);
    }
}
