/*
 * Robolectric tests for the screen that lists saved images, reached from the launcher's My
 * Creation button. Each test first prepares the app's folder on external storage and only then
 * calls open(), so the screen finds the files when it starts. png writes the files, open starts
 * the screen through Flow, list waits for the RecyclerView to show the expected row count, and
 * size reads a row's size label. The first test lists, views, deletes and shares files. The second
 * needs the folder to be absent.
 */
package photography.video.tool.womanphotomakeup.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import photography.video.tool.womanphotomakeup.Flow;
import photography.video.tool.womanphotomakeup.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MycreationTest {
    /**
     * Folder under external storage that the tests write into and expect the screen to list.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Woman Photo Makeup");

    /** A real PNG padded after its end to the given size. */
    private File png(String name, int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x8 bitmap encoded as PNG gives valid image bytes. Arrays.copyOf then pads them with
        // zeros to exactly size bytes, or cuts them if size is smaller, so the file length is set
        // exactly, e.g. 2047.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        File f = new File(dir, name);
        Files.write(f.toPath(), Arrays.copyOf(out.toByteArray(), size));
        return f;
    }

    /**
     * Starts the manifest's launcher activity, clicks My Creation and builds the activity from the
     * intent that click started; Flow.next throws AssertionError if a different activity was
     * started.
     */
    private static MycreationActivity open() throws Exception {
        Activity splash = Flow.launch();
        splash.findViewById(R.id.btnMyCreation).performClick();
        return Flow.next(splash, MycreationActivity.class).get();
    }

    private static RecyclerView list(MycreationActivity a, int rows) throws Exception {
        RecyclerView list = a.findViewById(R.id.rv_Mycreation);
        // Idles the main looper for up to ten seconds until the rows are laid out, then asserts
        // the count so a timeout fails here and shows the actual number.
        Flow.idleUntil(() -> list.getChildCount() == rows);
        assertEquals(rows, list.getChildCount());
        return list;
    }

    private static String size(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.img_size)).getText().toString();
    }

    @Test
    public void listsOpensSharesAndDeletesTheSavedImages() throws Exception {
        assertTrue(dir.mkdirs());
        // 2047 bytes is just under 2 KB, so truncation shows "1 KB"; 3 * 1024 = 3072 shows "3 KB".
        // The assertions expect first in row 0 and second in row 1.
        File first = png("20240101_100000.png", 2047), second = png("20240102_100000.png", 3 * 1024);
        // A non-image file in the same folder; the list still holding two rows shows that it is
        // left out.
        Files.write(new File(dir, "notes.txt").toPath(), new byte[10]);
        MycreationActivity my = open();
        RecyclerView list = list(my, 2);
        // Whole kilobytes, truncated.
        assertEquals("1 KB", size(list, 0));
        assertEquals("3 KB", size(list, 1));

        list.getChildAt(1).findViewById(R.id.iv_creationimage).performClick();
        Intent view = shadowOf(my).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(second), view.getData());
        assertEquals("image/*", view.getType());

        // Deleting row 0 should remove the file from disk and shrink the list to one row, which
        // now shows second.
        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        assertFalse(first.exists());
        list = list(my, 1);
        assertEquals("3 KB", size(list, 0));

        // The row left reports its new position: sharing it sends the second file.
        list.getChildAt(0).findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(my).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(second), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(second.exists());
    }

    @Test
    public void withNoSavedImageTheListIsEmpty() throws Exception {
        // The folder must not exist here, so the screen opens with nothing to list.
        assertFalse(dir.exists());
        MycreationActivity my = open();
        list(my, 0);
        // Zero child views could also mean layout has not run yet, so the adapter's item count is
        // checked as well.
        assertEquals(0, ((RecyclerView) my.findViewById(R.id.rv_Mycreation)).getAdapter().getItemCount());
    }
}
