/*
 * Robolectric tests of the copy, share and favorite buttons on an SMS row, and of the favorites
 * list those buttons fill. Each test starts with TestApp.startApp, which loads the bundled data,
 * then walks home, categories and pages through openPage, so the rows come from the real adapters
 * and database. The expected texts are fixed escaped strings: FIRST_LOVE_SMS is the first SMS
 * reached through category row 1, and FIRST_FRIEND_SMS the first reached through category row 0.
 */
package com.mireno.sms;

import static com.mireno.sms.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsActionsTest {

    static final String FIRST_LOVE_SMS = "\u09a4\u09c1\u09ae\u09bf \u0986\u09ae\u09be\u09b0 \u0986\u0995\u09be\u09b6\u09c7\u09b0 \u099a\u09be\u0981\u09a6\u0964";
    static final String FIRST_FRIEND_SMS = "\u09ac\u09a8\u09cd\u09a7\u09c1 \u09ae\u09be\u09a8\u09c7 \u09aa\u09be\u09b6\u09c7 \u09a5\u09be\u0995\u09be \u09b8\u09ac\u09b8\u09ae\u09af\u09bc\u0964";

    /**
     * Compares the drawable resource id the favorite icon was created from, so assertions check
     * the resource used and not the bitmap.
     */
    static int iconOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivFavorite)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a new favorites screen on each call. SmsListViewActivity loads its list only in
     * onCreate, so this is how a test sees the favorites as they are now.
     */
    static SmsListViewActivity openFavorites(HomeActivity home) throws Exception {
        home.findViewById(R.id.btnFavorites).performClick();
        return follow(home);
    }

    @Test
    public void copyPutsTheSmsOnTheClipboard() throws Exception {
        // Category row 1, page row 0 is the first page of the second listed category, whose first
        // SMS is FIRST_LOVE_SMS.
        SmsListViewActivity page = openPage(startApp(), 1, 0);
        row(page, 0).findViewById(R.id.llBtnCopy).performClick();

        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip must hold the full SMS text, and the confirmation
        // toast is matched by its exact text.
        assertEquals(FIRST_LOVE_SMS, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("\u0995\u09aa\u09bf \u09b9\u09df\u09c7\u099b\u09c7! \u09af\u09c7 \u0995\u09cb\u09a8 \u099c\u09be\u09df\u0997\u09be\u09df \u09aa\u09c7\u09b8\u09cd\u099f \u0995\u09b0\u09c1\u09a8", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensAChooserForTheSmsText() throws Exception {
        SmsListViewActivity page = openPage(startApp(), 1, 0);
        row(page, 0).findViewById(R.id.llBtnSend).performClick();

        // Sharing goes through a chooser, so the real send intent is read from its EXTRA_INTENT.
        // That intent carries the app name as subject and the SMS as body.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(page.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(FIRST_LOVE_SMS, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favoriteClickStoresItAndSecondClickTakesItOut() throws Exception {
        HomeActivity home = startApp();
        SmsListViewActivity page = openPage(home, 1, 0);
        View row = row(page, 0);
        // A newly built row starts with the outline icon, since nothing has been marked yet.
        assertEquals(R.drawable.ic_favorite_outline, iconOf(row));

        // The same row view is clicked and checked again, so its icon must change in place without
        // the row being rebuilt.
        row.findViewById(R.id.llBtnFavorite).performClick();
        assertEquals(R.drawable.ic_favorite, iconOf(row));
        SmsListViewActivity favorites = openFavorites(home);
        // A count of one in a newly opened favorites screen shows the click was stored in the
        // database, not only on the icon.
        assertEquals(1, list(favorites).getAdapter().getCount());
        assertEquals(R.drawable.ic_favorite, iconOf(row(favorites, 0)));

        row.findViewById(R.id.llBtnFavorite).performClick();
        assertEquals(R.drawable.ic_favorite_outline, iconOf(row));
        // The second click removes the favorite, and a new favorites screen then shows no rows.
        assertEquals(0, list(openFavorites(home)).getAdapter().getCount());
    }

    @Test
    public void favoritesFromTwoCategoriesShowNumberedFromOne() throws Exception {
        HomeActivity home = startApp();
        // Marks the first SMS of category row 0 first, then the first SMS of category row 1.
        row(openPage(home, 0, 0), 0).findViewById(R.id.llBtnFavorite).performClick();
        row(openPage(home, 1, 0), 0).findViewById(R.id.llBtnFavorite).performClick();

        SmsListViewActivity favorites = openFavorites(home);
        assertEquals(home.getString(R.string.favorites_title), ((TextView) favorites.findViewById(R.id.tvListTitle)).getText().toString());
        // Both favorites appear, with serials counted from the start of this list rather than
        // their page positions. The SMS marked second, from category row 1, is expected in the
        // first row.
        assertEquals(2, list(favorites).getAdapter().getCount());
        View first = row(favorites, 0);
        View second = row(favorites, 1);
        assertEquals("\u098f\u09b8\u098f\u09ae\u098f\u09b8 \u09e7", ((TextView) first.findViewById(R.id.tvSmsSerial)).getText().toString());
        assertEquals(FIRST_LOVE_SMS, ((TextView) first.findViewById(R.id.tvSmsText)).getText().toString());
        assertEquals("\u098f\u09b8\u098f\u09ae\u098f\u09b8 \u09e8", ((TextView) second.findViewById(R.id.tvSmsSerial)).getText().toString());
        assertEquals(FIRST_FRIEND_SMS, ((TextView) second.findViewById(R.id.tvSmsText)).getText().toString());
    }
}
