/*
 * Tests EmotionGroupView inside a Robolectric activity. The view's adapter gives each pager page
 * as a GridView backed by an EmotionProvider, which reports its group, its page index and its
 * emotions. The first test checks how the default, dynamic and favorite emotions split into pages,
 * which page each tab opens, and which emotion a click on a grid item reports. The second test
 * saves pictures from a temporary folder as favorites and calls updateFavoriteFolder. It then
 * checks that the pager moves to the last favorite page and that the favorites come ahead of the
 * add button. A new page starts once eight favorites fill one page.
 */
package com.veltezo.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.veltezo.chat.R;
import com.veltezo.chat.adapter.ViewPagerAdapter;
import com.veltezo.chat.model.EmotionInfo;
import com.veltezo.chat.ui.EmotionProvider;
import com.veltezo.chat.utils.EmotionUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The emotion panel of the chat input: default, dynamic and favorite pages. */
@RunWith(RobolectricTestRunner.class)
public class EmotionGroupViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private EmotionGroupView panel;
    private ViewPager pager;
    /**
     * Set by the click listener. The test reads it after performItemClick to see which emotion was
     * reported.
     */
    private EmotionInfo clicked;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        panel = new EmotionGroupView(activity);
        panel.setEmotionClickListener(new EmotionGroupView.EmotionClickListener() {
            @Override
            public void OnEmotionClicked(EmotionInfo emotionInfo) {
                clicked = emotionInfo;
            }
        });
        // The panel is attached to the activity so that the ViewPager adds its pages as children,
        // which shownGrid looks for.
        activity.setContentView(panel);
        pager = (ViewPager) panel.findViewById(R.id.emoji_view_pager);
        layout();
    }

    @Test
    public void groupsArePagedAndTabsOpenTheirFirstPage() {
        // 27 default emotions: 17 and the button a page; 27 dynamic: 12 a page; one favorite page
        // holding only the add button
        int[] pageSizes = {18, 11, 12, 12, 3, 1};
        // The expected getEmotionGroup of each page: 1 for the default pages, 3 for the dynamic
        // pages, and 2 for the favorite page.
        int[] groups = {1, 1, 3, 3, 3, 2};
        assertEquals(pageSizes.length, pager.getAdapter().getCount());
        for (int i = 0; i < pageSizes.length; i++) {
            EmotionProvider page = (EmotionProvider) grid(i).getAdapter();
            assertEquals(pageSizes[i], grid(i).getAdapter().getCount());
            assertEquals(groups[i], page.getEmotionGroup());
        }
        // The single item on the favorite page has emotionResType 4. The second test expects the
        // same type for the item after the favorites.
        assertEquals(4, ((EmotionProvider) grid(5).getAdapter()).getEmotion(0).emotionResType);

        // Tab numbers do not follow page order: tab 2 opens the favorite page at 5, tab 3 opens
        // the first dynamic page at 2, and tab 1 opens page 0.
        panel.onTabClicked(2);
        assertEquals(5, pager.getCurrentItem());
        panel.onTabClicked(3);
        assertEquals(2, pager.getCurrentItem());
        panel.onTabClicked(1);
        assertEquals(0, pager.getCurrentItem());

        GridView second = grid(1);
        // Item 3 of the second default page is default emotion 20, because the first page holds
        // emotions 0 to 16, so the expected name is taken at index 17 + 3.
        second.performItemClick(null, 3, 3);
        assertEquals(activity.getString(EmotionUtils.RES_DEFAULT_EMOTION_NAME[17 + 3]), clicked.emotionName);
    }

    @Test
    public void pictureSavedAsFavoriteShowsOnTheFavoritePage() throws Exception {
        File picture = folder.newFile("favorite.jpg");
        // The file is empty. The test relies only on its path being stored and shown as a
        // favorite.
        EmotionGroupView.saveToFavorite(picture.getAbsolutePath(), activity, EmotionGroupView.EmotionSrcFlag.FROM_LOCAL);
        // Saving does not refresh the panel. updateFavoriteFolder rebuilds the favorite pages, and
        // layout lets the pager show them.
        panel.updateFavoriteFolder(activity);
        layout();

        assertEquals(5, pager.getCurrentItem());
        GridView shown = shownGrid(5);
        // The page holds the new favorite followed by the add button.
        assertEquals(2, shown.getAdapter().getCount());
        EmotionInfo favorite = ((EmotionProvider) shown.getAdapter()).getEmotion(0);
        assertEquals(picture.getAbsolutePath(), favorite.emotionFileName);
        assertEquals(4, ((EmotionProvider) shown.getAdapter()).getEmotion(1).emotionResType);

        // eight favorites and the button no longer fit one page of eight
        for (int i = 0; i < 7; i++) {
            // Together with the first picture these make eight favorites. They fill page 5, so the
            // add button moves to a new page 6, and the pager follows it there.
            EmotionUtils.saveFavoriteEmotion(activity, folder.newFile("f" + i + ".jpg").getAbsolutePath());
        }
        panel.updateFavoriteFolder(activity);
        layout();
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(6, pager.getCurrentItem());
        assertEquals(1, shownGrid(6).getAdapter().getCount());
        assertEquals(8, shownGrid(5).getAdapter().getCount());
    }

    private GridView grid(int position) {
        // Takes the page view straight from the adapter, whether or not the pager has added it as
        // a child.
        return (GridView) ((ViewPagerAdapter) pager.getAdapter()).getViewAt(position);
    }

    /** The page the pager shows at the position: the one child whose adapter is that page. */
    private GridView shownGrid(int position) {
        GridView shown = null;
        // Only the pager's current children are searched, so this proves the page is laid out, not
        // just built by the adapter.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof GridView && ((EmotionProvider) ((GridView) child).getAdapter()).getPage() == position) {
                assertNull("one page shown at " + position, shown);
                shown = (GridView) child;
            }
        }
        assertNotNull(shown);
        return shown;
    }

    private void layout() {
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 480, 400);
        // Runs the work waiting on the main looper, such as what the pager posts during layout,
        // before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
