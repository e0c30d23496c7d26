/*
 * Runs the launcher test as a plain program and, as a test, drives the real launch against a local
 * app-list server. main hands the single start method to JUnit so the Robolectric runner still
 * applies, prints each failure trace and turns the outcome into the exit code. start sets
 * Globals.strURL before Flow.launch(). It then waits in three stages (apps listed, icons loaded,
 * layout settled) before reading the view tree, so the printed names and the picture show the
 * finished screen.
 */
package photography.video.tool.womanphotomakeup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import appservice.AppListServer;
import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;

/**
 * The start (README): the app's launcher activity in Robolectric, with the app-list stand-in
 * running. Prints the app names the splash lists and writes target/splash.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        // Request.method selects only start; running it through JUnitCore keeps the @RunWith
        // runner, which a direct call to start would skip.
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppListServer server = AppListServer.start();
        Globals.strURL = server.base();
        Activity activity = Flow.launch();
        Flow.networkUp();
        final View root = activity.getWindow().getDecorView();
        Flow.idleUntil(() -> !Globals.splashAppList.isEmpty());
        ViewGroup list = activity.findViewById(R.id.rv_SplashApps);
        Flow.idleUntil(() -> Flow.iconsLoaded(list));
        // createBitmap below throws on a zero width or height, so the decor view must be fully
        // laid out first.
        Flow.idleUntil(() -> !root.isLayoutRequested());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printNames(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/splash.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
        server.stop();
    }

    /**
     * Visits the tree depth first, each parent before its children, and prints every view whose id
     * is txtName; that view is cast to TextView.
     */
    private static void printNames(View view) {
        if (view.getId() == R.id.txtName) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printNames(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
