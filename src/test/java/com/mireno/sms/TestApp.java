package com.mireno.sms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Drives the app as a user does: from the launcher, through the screens it opens. */
class TestApp {

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main looper. */
    static void waitForTasks() throws InterruptedException {
        waitForBackground();
        // onPostExecute and the toasts it shows are posted to the main looper, and idling the
        // looper runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the background part of the AsyncTasks started so far; the main looper stays paused. */
    static void waitForBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // execute() queues AsyncTasks on SERIAL_EXECUTOR, which runs them one at a time in order.
        // When this marker runs, every task queued earlier has finished its background part.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The 30 second limit makes a hung task fail the test instead of blocking it.
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is taken from the intent, so the caller's T must match it or the cast fails at
        // first use.
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        // Passing the intent on lets the new activity read the extras the app set.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The launcher's first start: loads the bundled data, then the home screen. */
    static HomeActivity startApp() throws Exception {
        LandingScreenActivity landing = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        waitForTasks();
        return follow(landing);
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.lvItemList);
    }

    static View row(Activity activity, int position) {
        ListView listView = list(activity);
        // Builds a fresh row view on every call, so clicks act on that view alone.
        return listView.getAdapter().getView(position, null, listView);
    }

    static <T extends Activity> T clickRow(Activity activity, int position) throws ClassNotFoundException {
        ListView listView = list(activity);
        listView.performItemClick(row(activity, position), position, position);
        return follow(activity);
    }

    /** Home -> categories -> the category at categoryRow -> its page at pageRow. */
    static SmsListViewActivity openPage(HomeActivity home, int categoryRow, int pageRow) throws Exception {
        home.findViewById(R.id.btnCategories).performClick();
        CategoryListActivity categories = follow(home);
        SmsPageListActivity pages = clickRow(categories, categoryRow);
        return clickRow(pages, pageRow);
    }
}
