/*
 * Robolectric tests of the first start and of navigation through categories and pages. The first
 * test builds LandingScreenActivity directly, waits for its load task, and checks the stored
 * counts: three Bangla categories, one English, and 23, 3, 2 and 2 SMS in categories 1 to 4. The
 * other tests start from TestApp.startApp and follow each started intent screen by screen,
 * checking list contents, extras and titles, and that the back controls finish the activity.
 */
package com.mireno.sms;

import static com.mireno.sms.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mireno.sms.database.DatabaseHelper;
import com.mireno.sms.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Title of the category with id 1; UpdateTest reuses it to check that Bangla data stayed
     * unchanged.
     */
    static final String LOVE = "\u09ad\u09be\u09b2\u09cb\u09ac\u09be\u09b8\u09be\u09b0 \u098f\u09b8\u098f\u09ae\u098f\u09b8";

    @Test
    public void firstStartLoadsBundledDataAndLaterStartSkipsIt() throws Exception {
        LandingScreenActivity landing = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        // The load runs off the main thread, so reading the database or the started intent before
        // this wait would race the load.
        waitForTasks();

        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals(3, database.countCategories(1));
        assertEquals(1, database.countCategories(0));
        assertEquals(Arrays.asList(23, 3, 2, 2), Arrays.asList(database.countSms(1), database.countSms(2), database.countSms(3), database.countSms(4)));
        // Category 4 is the single English category, so this shows English rows are loaded as
        // well.
        assertEquals("You are my sunshine.", database.loadSms(4, 0, 20).get(0).getMessageText());
        assertEquals(landing.getString(R.string.successfully_load_text), ShadowToast.getTextOfLatestToast());

        // The landing screen passes IS_BANGLA 1 and finishes itself.
        Intent home = shadowOf(landing).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("IS_BANGLA", 0));
        assertTrue(landing.isFinishing());

        // A later start opens the home screen at once, without a load
        LandingScreenActivity again = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        // The database already holds Bangla categories, so this start opens home at once, with no
        // task to wait for.
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void categoriesListInSortingOrderAndOpenTheirPages() throws Exception {
        HomeActivity home = startApp();
        home.findViewById(R.id.btnCategories).performClick();
        CategoryListActivity categories = follow(home);

        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list(categories).getAdapter().getCount(); i++) {
            titles.add(((TextView) row(categories, i).findViewById(R.id.tvTitle)).getText().toString());
        }
        // Rows follow the sorting order, not the ids: the category with id 1 is the second row.
        assertEquals(Arrays.asList("\u09ac\u09a8\u09cd\u09a7\u09c1\u09a4\u09cd\u09ac\u09c7\u09b0 \u098f\u09b8\u098f\u09ae\u098f\u09b8", LOVE, "\u09b6\u09c1\u09ad \u09b8\u0995\u09be\u09b2"), titles);

        // Clicking row 1 must pass that category's id and show its title in the page list's
        // toolbar.
        SmsPageListActivity pages = clickRow(categories, 1);
        assertEquals(1, pages.getIntent().getIntExtra("CATEGORY_ID", 0));
        assertEquals(LOVE, ((TextView) pages.findViewById(R.id.tvListTitle)).getText().toString());

        // The back button calls onBackPressed, which finishes the category list.
        categories.findViewById(R.id.btnBack).performClick();
        assertTrue(categories.isFinishing());
    }

    @Test
    public void categoryWithMoreThanTwentySmsHasTwoPagesInBanglaDigits() throws Exception {
        HomeActivity home = startApp();
        home.findViewById(R.id.btnCategories).performClick();
        SmsPageListActivity pages = clickRow(follow(home), 1);

        // 23 SMS at 20 per page make two pages. The titles are checked both through the adapter's
        // Category item and through the rendered row.
        assertEquals(2, list(pages).getAdapter().getCount());
        assertEquals("\u09aa\u09c3\u09b7\u09cd\u09a0\u09be \u09e7 (\u09e7 - \u09e8\u09e6)", ((Category) list(pages).getAdapter().getItem(0)).getTitle());
        assertEquals("\u09aa\u09c3\u09b7\u09cd\u09a0\u09be \u09e8 (\u09e8\u09e7 - \u09e8\u09e9)", ((TextView) row(pages, 1).findViewById(R.id.tvTitle)).getText().toString());

        pages.findViewById(R.id.tvListTitle).performClick();
        assertTrue(pages.isFinishing());
    }

    @Test
    public void secondPageShowsSmsFromTwentyOneWithSerials() throws Exception {
        // Category row 1 again, but page row 1, which is its second page.
        SmsListViewActivity page = openPage(startApp(), 1, 1);

        assertEquals("\u09aa\u09c3\u09b7\u09cd\u09a0\u09be \u09e8 (\u09e8\u09e7 - \u09e8\u09e9)", ((TextView) page.findViewById(R.id.tvListTitle)).getText().toString());
        // Offset 20 with a limit of 20 leaves three of the 23 SMS.
        assertEquals(3, list(page).getAdapter().getCount());
        // Only the first and last serials are checked; the middle row is used below for the
        // line-break check.
        assertEquals("\u098f\u09b8\u098f\u09ae\u098f\u09b8 \u09e8\u09e7", ((TextView) row(page, 0).findViewById(R.id.tvSmsSerial)).getText().toString());
        assertEquals("\u098f\u09b8\u098f\u09ae\u098f\u09b8 \u09e8\u09e9", ((TextView) row(page, 2).findViewById(R.id.tvSmsSerial)).getText().toString());
        // The HTML line break of SMS 22 shows as a new line
        String text = ((TextView) row(page, 1).findViewById(R.id.tvSmsText)).getText().toString();
        assertEquals("\u09a4\u09c1\u09ae\u09bf \u0986\u09ae\u09be\u09b0 \u09b8\u0995\u09be\u09b2\u09c7\u09b0 \u09aa\u09cd\u09b0\u09a5\u09ae \u09ad\u09be\u09ac\u09a8\u09be,\n\u09b0\u09be\u09a4\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09b8\u09cd\u09ac\u09aa\u09cd\u09a8\u0964", text);

        // Back on the SMS page also finishes it, as the toolbar title does on the page list.
        page.findViewById(R.id.btnBack).performClick();
        assertTrue(page.isFinishing());
    }
}
