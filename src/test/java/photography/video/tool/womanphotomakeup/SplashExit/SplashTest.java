/*
 * Robolectric tests for the splash screen's app list, the exit screen, the privacy page, and the
 * way list failures reach the screen. Tests point Globals.strURL at a local AppListServer, or at a
 * closed port so the request fails, then send the connectivity broadcast that makes the screens
 * fetch their lists. tearDown resets strURL and both list fields because these statics outlive
 * each test. RecordingSplash extends the real splash screen to log each list it receives, and
 * cached builds a one-item list that tests put in Globals.splashAppList before a request.
 */
package photography.video.tool.womanphotomakeup.SplashExit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appservice.AppListServer;
import photography.video.tool.womanphotomakeup.Flow;
import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.activity.ExitActivity;
import photography.video.tool.womanphotomakeup.SplashExit.activity.SplashActivity;
import photography.video.tool.womanphotomakeup.SplashExit.activity.WebActivity;
import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;
import photography.video.tool.womanphotomakeup.SplashExit.model.AppList;
import photography.video.tool.womanphotomakeup.SplashExit.parser.AppListJSONParser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private AppListServer server;

    @After
    public void tearDown() {
        // Only tests that started a server leave one to stop.
        if (server != null) server.stop();
        // Resets the shared statics so the next test starts with the default URL and empty lists.
        Globals.strURL = "http://apps.example/app/service/";
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
    }

    /** The app names the laid-out list shows, in order. */
    private static List<String> names(ViewGroup list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads txtName from each laid-out child only, so callers wait for the rows before
            // calling this.
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return out;
    }

    @Test
    public void splashListsAppsThenExitTilesAndPrivacy() throws Exception {
        server = AppListServer.start();
        Globals.strURL = server.base();
        SplashActivity splash = (SplashActivity) Flow.launch();
        Flow.networkUp();
        RecyclerView rv = splash.findViewById(R.id.rv_SplashApps);
        // The list fills after the broadcast; waits until all three rows exist.
        Flow.idleUntil(() -> rv.getChildCount() == 3);
        assertEquals(Arrays.asList("Photo Frames", "Beauty Camera", "Collage Maker"), names(rv));
        // Each row shows the icon that its icon_link serves, not the placeholder.
        Flow.idleUntil(() -> Flow.iconsLoaded(rv));
        byte[] png = Files.readAllBytes(Paths.get("stubs/icons/beauty_camera.png"));
        Bitmap served = BitmapFactory.decodeByteArray(png, 0, png.length);
        ImageView icon = rv.getChildAt(1).findViewById(R.id.imgLogo);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(served.getPixel(served.getWidth() / 2, served.getHeight() / 2),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        rv.getChildAt(1).performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The click opens ACTION_VIEW on the app link, which is the server base with app/service/
        // replaced by apps/beauty_camera.
        assertEquals(server.base().replace("app/service/", "apps/beauty_camera"), view.getDataString());

        // Back on the splash screen starts the exit screen.
        splash.onBackPressed();
        ExitActivity exit = Flow.next(splash, ExitActivity.class).get();
        Flow.networkUp();
        GridView gv = exit.findViewById(R.id.gv_ExitApps);
        Flow.idleUntil(() -> gv.getChildCount() == 4);
        assertEquals(Arrays.asList("Hair Style", "Face Blender", "Saree Suit", "Eye Color"), names(gv));
        assertEquals(3, gv.getNumColumns());
        int width = exit.getResources().getDisplayMetrics().widthPixels;
        // Three columns, each tile within 2 px of a third of the screen width.
        assertEquals(width / 3, gv.getChildAt(0).getWidth(), 2);
        // Three tiles in the first row, the fourth below the first.
        assertEquals(gv.getChildAt(0).getTop(), gv.getChildAt(2).getTop());
        assertTrue(gv.getChildAt(3).getTop() > gv.getChildAt(0).getTop());

        // Yes and No both finish; No is tried on a fresh exit screen because the first one is
        // already finishing.
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        ExitActivity exit2 = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit2.findViewById(R.id.btnNo).performClick();
        assertTrue(exit2.isFinishing());

        splash.findViewById(R.id.btnPrivacy).performClick();
        WebActivity web = Flow.next(splash, WebActivity.class).get();
        WebView wv = web.findViewById(R.id.wvPrivacyPolicy);
        // The privacy URL is derived from the server base, and the WebView loaded exactly that
        // URL.
        assertEquals(server.base().replace("app/service/", "privacy.html"), Globals.privacyPolicy);
        assertEquals(Globals.privacyPolicy, shadowOf(wv).getLastLoadedUrl());
        // a link that no installed app handles leaves the page open
        shadowOf(web.getApplication()).checkActivities(true);
        // With activity checking on, a market link that nothing handles is consumed (true) and the
        // page stays open.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "market://details?id=x"));
        assertFalse(web.isFinishing());
    }

    /** Records each reply the parser delivers to the real splash screen. */
    public static class RecordingSplash extends SplashActivity {
        /**
         * One entry per call, in order; a failed request shows up as a null entry.
         */
        final List<ArrayList<AppList>> replies = new ArrayList<>();

        @Override
        public void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit) {
            replies.add(appLists);
            // Calls super so the real screen still updates its list and adapter.
            super.OnAppListReceived(appLists, isExit);
        }
    }

    private static ArrayList<AppList> cached(String name) {
        AppList app = new AppList();
        app.setAppName(name);
        // Port 1 on loopback: the entry only needs to show before a reply, not to be fetched.
        app.setAppUrl("http://127.0.0.1:1/cached");
        app.setAppImage("http://127.0.0.1:1/cached.png");
        return new ArrayList<>(Arrays.asList(app));
    }

    @Test
    public void parserFailuresGiveNullAndEmptyList() throws Exception {
        // All or nothing: one item without its icon drops the whole list, not just that item.
        JSONArray oneBad = new JSONArray("[{\"application_name\":\"A\",\"application_link\":\"l\",\"icon_link\":\"i\"},"
                + "{\"application_name\":\"B\",\"application_link\":\"l\"}]");
        // One item without icon_link makes the parser return null for the whole array.
        assertNull(new AppListJSONParser().SetAppListPropertiesFromJSONArray(oneBad));

        server = AppListServer.start();
        // Replies with valid JSON where status is true but no list keys, to cover the missing-keys
        // case.
        HttpServer noKeys = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noKeys.createContext("/", x -> {
            byte[] body = "{\"status\":true}".getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        noKeys.start();
        // Binds a free port and closes it at once, so a request to that port fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Kept so the finally block can restore the originals after the cases change them.
        String link = Globals.splashstr, id = Globals.APP_ID;
        String[][] cases = {
                {server.base(), "app_link/unknown", id},   // status false: unknown link
                {server.base(), link, "OTHER_APP"},        // status false: unknown app id
                {"http://127.0.0.1:" + noKeys.getAddress().getPort() + "/", link, id}, // missing keys
                {"http://127.0.0.1:" + closed.getLocalPort() + "/", link, id},        // unreachable
        };
        RecordingSplash splash = Robolectric.buildActivity(RecordingSplash.class).setup().get();
        RecyclerView rv = splash.findViewById(R.id.rv_SplashApps);
        try {
            for (String[] c : cases) {
                Globals.strURL = c[0];
                Globals.splashstr = c[1];
                Globals.APP_ID = c[2];
                // Each case starts from a cached list, to show that a failure clears it.
                Globals.splashAppList = cached("Cached");
                splash.replies.clear();
                Flow.networkUp();
                // Waits for the reply and for the rows to be cleared.
                Flow.idleUntil(() -> !splash.replies.isEmpty() && rv.getChildCount() == 0);
                // Each case yields exactly one reply, and it is null; the message names the URL
                // and link of the failing case.
                assertEquals(c[0] + c[1], Arrays.asList((Object) null), splash.replies);
                assertTrue(Globals.splashAppList.isEmpty());
                assertEquals(0, rv.getAdapter().getItemCount());
                assertEquals(0, rv.getChildCount());
            }
        } finally {
            noKeys.stop(0);
            Globals.splashstr = link;
            Globals.APP_ID = id;
        }
    }

    @Test
    public void cachedListShowsBeforeTheReply() throws Exception {
        // The server is unreachable: a closed port.
        ServerSocket closed = new ServerSocket(0);
        // Binds and closes a free port, so the request to it fails.
        closed.close();
        Globals.strURL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        Globals.splashAppList = cached("Cached App");
        SplashActivity splash = (SplashActivity) Flow.launch();
        RecyclerView rv = splash.findViewById(R.id.rv_SplashApps);
        // What the network broadcast calls; the failed reply then waits for the main looper.
        splash.setNetworkdetail();
        int exactly = View.MeasureSpec.EXACTLY;
        // Measures and lays out the list by hand without idling the looper, so the cached list is
        // shown before the failed reply is handled.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), exactly), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), exactly));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        assertEquals(Arrays.asList("Cached App"), names(rv));

        // Once the looper runs, the failed reply empties both the stored list and the rows.
        Flow.idleUntil(() -> Globals.splashAppList.isEmpty() && rv.getChildCount() == 0);
        assertEquals(0, rv.getChildCount());
        assertTrue(Globals.splashAppList.isEmpty());
    }
}
