/*
 * Robolectric tests of the update button against a local HTTP server, whose address is set through
 * the sms.server system property. One test serves data from SmsServer and expects the Bangla
 * categories and their SMS to be replaced while the English ones stay. The other two serve a page
 * that is not data, or use a closed port with no active network; both expect the bundled data to
 * stay unchanged, with no toast or a connection toast. clearServer removes the property after each
 * test so a later test does not use a stopped server.
 */
package com.mireno.sms;

import static com.mireno.sms.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mireno.sms.database.DatabaseHelper;
import com.mireno.sms.model.Category;
import com.mireno.sms.stubs.SmsServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @After
    public void clearServer() {
        System.clearProperty("sms.server");
    }

    /**
     * Keeps the order getCategories returns, which StartTest shows is the sorting order.
     */
    static List<String> banglaTitles(DatabaseHelper database) {
        List<String> titles = new ArrayList<String>();
        for (Category category : database.getCategories(1)) {
            titles.add(category.getTitle());
        }
        return titles;
    }

    @Test
    public void updateReplacesBanglaCategoriesAndSmsFromTheService() throws Exception {
        SmsServer server = new SmsServer();
        try {
            // Points the update at this server's free port before the app starts.
            System.setProperty("sms.server", "http://127.0.0.1:" + server.getPort());
            HomeActivity home = startApp();
            home.findViewById(R.id.btnUpdate).performClick();
            // Only the background part is awaited, so the main looper stays paused and no result
            // has been shown yet.
            waitForBackground();
        } finally {
            // Stopped in finally so the server does not keep running after a failed step.
            server.stop();
        }

        // Stored off the main thread, before it shows the result
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Category 11 comes from the server data, so two stored SMS show the write finished before
        // any result reached the main thread.
        assertEquals(2, database.countSms(11));
        // Running the main looper now delivers the task's result and its toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Information updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("\u0988\u09a6\u09c7\u09b0 \u098f\u09b8\u098f\u09ae\u098f\u09b8", "\u099c\u09a8\u09cd\u09ae\u09a6\u09bf\u09a8\u09c7\u09b0 \u098f\u09b8\u098f\u09ae\u098f\u09b8"), banglaTitles(database));
        assertEquals(2, database.countSms(11));
        assertEquals(1, database.countSms(12));
        // The bundled category 1 has no SMS left, so the old Bangla SMS are removed, not merged
        // with the new ones.
        assertEquals(0, database.countSms(1));
        // The English ones stay
        assertEquals(1, database.countCategories(0));
        assertEquals(2, database.countSms(4));
    }

    @Test
    public void updateWithAnAnswerThatIsNotTheDataKeepsTheDataAndClaimsNoSuccess() throws Exception {
        // Port 0 lets the system choose a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>Service unavailable</html>".getBytes(StandardCharsets.UTF_8);
            // Status 200 with an HTML body: the request succeeds, but the body is not the expected
            // JSON.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty("sms.server", "http://127.0.0.1:" + server.getAddress().getPort());
            HomeActivity home = startApp();
            // Clears the load toast left by startApp, so the check below sees only what the update
            // showed.
            ShadowToast.reset();
            home.findViewById(R.id.btnUpdate).performClick();
            waitForTasks();
        } finally {
            server.stop(0);
        }

        // Neither a success toast nor an error toast was shown.
        assertNull(ShadowToast.getLatestToast());
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("বন্ধুত্বের এসএমএস", StartTest.LOVE, "শুভ সকাল"), banglaTitles(database));
        // All 23 SMS of category 1 are still there.
        assertEquals(23, database.countSms(1));
    }

    @Test
    public void updateWithoutNetworkAsksForAConnectionAndKeepsTheData() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket gives a port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("sms.server", "http://127.0.0.1:" + closedPort);
        HomeActivity home = startApp();
        // Removes the active network, so the update faces no connection, and any request it still
        // sends goes to the closed port.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        home.findViewById(R.id.btnUpdate).performClick();
        waitForTasks();

        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("বন্ধুত্বের এসএমএস", StartTest.LOVE, "শুভ সকাল"), banglaTitles(database));
        assertEquals(23, database.countSms(1));
    }
}
