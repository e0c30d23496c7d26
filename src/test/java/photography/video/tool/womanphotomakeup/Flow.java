package photography.video.tool.womanphotomakeup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.bumptech.glide.request.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import photography.video.tool.womanphotomakeup.Activity.EditImageActivity;
import photography.video.tool.womanphotomakeup.SplashExit.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the app's flow from its launcher, as a user goes through it. */
public final class Flow {
    private Flow() {
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // On timeout this just returns. The caller's following assertion reports the failure.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > deadline) {
                return;
            }
            // The sleep lets network and Glide threads post their results to the main looper.
            Thread.sleep(20);
        }
    }

    /** Whether each row of the list shows the icon that Glide loaded for it (not the placeholder). */
    public static boolean iconsLoaded(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object request = list.getChildAt(i).findViewById(R.id.imgLogo).getTag();
            // Glide keeps its request as the view's tag. A missing or unfinished request means the
            // placeholder may still be shown.
            if (!(request instanceof Request) || !((Request) request).isComplete()) {
                return false;
            }
        }
        // An empty list counts as not loaded, so waiting does not end before rows exist.
        return list.getChildCount() > 0;
    }

    /** Starts the launcher activity of the manifest, as a launcher would. */
    public static Activity launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Taking the class from the launch intent follows whatever the manifest declares.
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, intent).setup().get();
    }

    /** Sends the connectivity broadcast that the screens' receivers wait for. */
    public static void networkUp() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** From the launcher: Start, the photo picked from the gallery, and the editor it opens. */
    public static EditImageActivity openEditor(Bitmap photo) throws Exception {
        SplashActivity splash = (SplashActivity) launch();
        // Written to a real file so the URI handed back as the gallery's pick can be decoded.
        File file = new File(splash.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        splash.findViewById(R.id.btnStart).performClick();
        Intent pick = shadowOf(splash).getNextStartedActivityForResult().intent;
        // Answers the pick request as the gallery would, with the file's URI.
        shadowOf(splash).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return next(splash, EditImageActivity.class).get();
    }
}
