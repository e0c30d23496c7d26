/*
 * Robolectric tests for the share screen that follows a save. One test goes from the editor's Save
 * to the screen and checks the saved file, preview and path, then the More, WhatsApp, back and
 * Home actions. One checks the toast for each missing app. One fills the trending grid from a
 * local AppListServer. open builds ShareActivity directly, after pointing Globals.url at a path
 * under target/, without going through the editor. Globals fields are static, so values set in one
 * test stay set.
 */
package photography.video.tool.womanphotomakeup.SplashExit;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import appservice.AppListServer;
import photography.video.tool.womanphotomakeup.Activity.EditImageActivity;
import photography.video.tool.womanphotomakeup.Flow;
import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.activity.ShareActivity;
import photography.video.tool.womanphotomakeup.SplashExit.activity.SplashActivity;
import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static ShareActivity open() {
        // Set before the activity is built, as the screen reads the path from Globals.url.
        Globals.url = new File("target/saved.png").getAbsolutePath();
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    @Test
    public void saveSharesAndGoesHome() throws Exception {
        EditImageActivity editor = Flow.openEditor(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        editor.findViewById(R.id.btnSave).performClick();
        ShareActivity share = Flow.next(editor, ShareActivity.class).get();
        // Drops intents started during setup, so later checks see only what the clicks start.
        shadowOf(share).clearNextStartedActivities();

        assertTrue(new File(Globals.url).isFile());
        ImageView image = share.findViewById(R.id.iv_Share);
        // The preview must hold the same Bitmap object as Globals.finalBitmap, and the path label
        // must equal Globals.url.
        assertSame(Globals.finalBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(Globals.url, ((TextView) share.findViewById(R.id.ic_path)).getText().toString());

        share.findViewById(R.id.iv_Share_More).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());

        ShadowPackageManager pm = shadowOf(share.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        pm.installPackage(info);
        ComponentName target = new ComponentName(info.packageName, "Share");
        pm.addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(target, filter);
        shadowOf(share.getApplication()).checkActivities(true);
        share.findViewById(R.id.iv_whatsandroid).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(new File(Globals.url)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Exactly one activity was started and no toast appeared.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        // Back does nothing here: the screen neither finishes nor starts another activity.
        share.onBackPressed();
        assertFalse(share.isFinishing());
        assertNull(shadowOf(share).getNextStartedActivity());

        share.findViewById(R.id.txtHome).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
        // Home restarts the splash screen as the root of a fresh task and sets
        // SplashActivity.rateID to "1".
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals("1", SplashActivity.rateID);
    }

    @Test
    public void missingAppShowsItsToastAndStays() {
        ShareActivity share = open();
        // No package is registered here, so with activity checking on, each button shows its app's
        // toast and neither starts anything nor finishes.
        shadowOf(share.getApplication()).checkActivities(true);
        int[] buttons = {R.id.iv_whatsandroid, R.id.iv_facebook, R.id.iv_Insta};
        String[] apps = {"WhatsApp", "Facebook", "Instagram"};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            assertEquals(apps[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(share).getNextStartedActivity());
            assertFalse(share.isFinishing());
        }
    }

    @Test
    public void trendingGridHasSplashApps() throws Exception {
        // The server is stopped in finally, so its port is released even when an assertion fails.
        AppListServer server = AppListServer.start();
        try {
            Globals.strURL = server.base();
            ShareActivity share = open();
            RecyclerView grid = share.findViewById(R.id.rv_ShareTrending);
            // The grid fills after the connectivity broadcast; the wait lasts until three cards
            // exist and layout has settled.
            Flow.networkUp();
            Flow.idleUntil(() -> grid.getChildCount() == 3 && !grid.isLayoutRequested());
            GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
            // A horizontal grid with two spans fills column by column, so cards 0 and 1 share a
            // column and card 2 starts the next.
            assertEquals(2, layout.getSpanCount());
            assertEquals(GridLayoutManager.HORIZONTAL, layout.getOrientation());
            HashSet<String> names = new HashSet<>();
            for (int i = 0; i < 3; i++) {
                names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
            }
            // Compared as a set, since card order is not checked here.
            assertEquals(new HashSet<>(Arrays.asList("Photo Frames", "Beauty Camera", "Collage Maker")), names);
            // Two rows: cards 0 and 1 in one column, card 2 in the next.
            assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(1).getLeft());
            assertTrue(grid.getChildAt(1).getTop() > grid.getChildAt(0).getTop());
            assertTrue(grid.getChildAt(2).getLeft() > grid.getChildAt(0).getLeft());
        } finally {
            server.stop();
        }
    }
}
