/*
 * Robolectric tests of the editor on a fixed 360x640dp xxhdpi screen, which at density 3 is
 * 1080x1920 pixels, driven through the Flow helper. The first test opens the editor with a
 * two-colour photo, adds two text boxes, drags and double-taps the first, and restyles it through
 * the font and colour lists. It then adds a sticker, saves, checks the written PNG pixel by pixel
 * and follows the start of ShareActivity. The second test puts a plain file where the app folder
 * belongs, so the save fails. reset clears the static bitmap and Globals after each test.
 */
package photography.video.tool.womanphotomakeup.Activity;

import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import photography.video.tool.womanphotomakeup.Flow;
import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.activity.ShareActivity;
import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;
import photography.video.tool.womanphotomakeup.textdemo.TextArt;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditorTest {
    private EditImageActivity editor;

    @After
    public void reset() {
        // Static fields keep their values between tests in the same process, so each one is
        // cleared here.
        EditImageActivity.bit = Globals.finalBitmap = null;
        Globals.url = null;
    }

    /** Left half red, right half blue. */
    private static Bitmap photo() {
        // The bitmap is 100x100 pixels: index i is row i/100 and column i%100, so columns 0-49 are
        // red and columns 50-99 are blue.
        int[] px = new int[10000];
        for (int i = 0; i < px.length; i++) px[i] = i % 100 < 50 ? Color.RED : Color.BLUE;
        return Bitmap.createBitmap(px, 100, 100, Bitmap.Config.ARGB_8888);
    }

    private static void touch(View v, long t, int action, float x, float y) {
        // Each event gets t as both its down time and its event time, so gesture timing in the
        // boxes sees only the times the test chooses.
        v.dispatchTouchEvent(obtain(t, t, action, x, y, 0));
    }

    /** Picks a row: it alone is marked. */
    private static void pick(RecyclerView list, int pick, int item, int mark) throws Exception {
        // Waits until every adapter row has a view, so findViewByPosition finds the row to click
        // and the loop below checks all rows.
        Flow.idleUntil(() -> list.getChildCount() == list.getAdapter().getItemCount());
        list.getLayoutManager().findViewByPosition(pick).findViewById(item).performClick();
        // The highlight can appear only after the list rebinds, so the check waits for it instead
        // of reading the old colour.
        Flow.idleUntil(() -> mark(list, pick, mark) != Color.WHITE);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Exactly one row, the picked one, carries 0xFFDF551F; all other rows stay white.
            assertEquals(i == pick ? 0xFFDF551F : Color.WHITE, mark(list, i, mark));
        }
    }

    private static int mark(RecyclerView list, int row, int mark) {
        View v = list.getLayoutManager().findViewByPosition(row).findViewById(mark);
        // The mark view's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private <T extends View> T v(int id) {
        return editor.findViewById(id);
    }

    private static boolean inside(View b, int x, int y) {
        // Half-open bounds in frame coordinates, which match getPixel positions in the saved
        // bitmap because that bitmap was drawn from the frame at its origin.
        return x >= b.getLeft() && x < b.getRight() && y >= b.getTop() && y < b.getBottom();
    }

    @Test
    public void editsThePhotoSavesItAndShares() throws Exception {
        editor = Flow.openEditor(photo());
        ImageView iv = v(R.id.iv_Photo);
        Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // Checks one pixel on each half, so the shown image is the test photo and not mirrored.
        assertTrue(shown.getPixel(20, 50) == Color.RED && shown.getPixel(80, 50) == Color.BLUE);

        RelativeLayout frame = v(R.id.rl_Frame);
        v(R.id.btnText).performClick();
        v(R.id.btnText).performClick();
        // Child 0 is taken to be the photo, so the two text boxes are children 1 and 2 in the
        // order they were added.
        TextArt one = (TextArt) frame.getChildAt(1), two = (TextArt) frame.getChildAt(2);
        Flow.idleUntil(() -> one.getWidth() > 0);
        // The second box's typeface is kept so the test can later check that restyling the first
        // box left it alone.
        Typeface twoFace = two.textViewArt.getTypeface();

        // Drag the first box to the top left away from the sticker; double tap it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) one.getLayoutParams();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at (700,700) and moves by minus the box's margins. For example,
        // margins of 300 left and 400 top give a move to (400,300), a shift of (-300,-400).
        int x0 = 700 - lp.leftMargin, y0 = 700 - lp.topMargin;
        touch(one.textViewArt, t, ACTION_DOWN, 700, 700);
        touch(one.textViewArt, t + 20, ACTION_MOVE, x0, y0);
        touch(one.textViewArt, t + 40, ACTION_UP, x0, y0);
        // Two 50 ms taps at t+1000 and t+1150, well after the drag ended at t+40, so they form a
        // double tap and do not continue the drag.
        for (int i = 0; i < 2; i++, t += 150) {
            touch(one.textViewArt, t + 1000, ACTION_DOWN, 100, 100);
            touch(one.textViewArt, t + 1050, ACTION_UP, 100, 100);
        }
        assertEquals(View.VISIBLE, v(R.id.ll_TextPanel).getVisibility());
        EditText et = v(R.id.et_Text);
        // The panel shows the new box's default text, so it was loaded from that box.
        assertEquals("Double Tap To Edit", et.getText().toString());

        // Row 1 of the fonts and row 3 of the colours; the asserts below expect these to be the
        // DejaVu serif asset and 0xFF4CAF50.
        pick(v(R.id.rv_Fonts), 1, R.id.tv_textfontitem, R.id.selectedfont);
        pick(v(R.id.rv_Colors), 3, R.id.iv_textcolortitem, R.id.selectedcolor);
        et.setText("Hi");
        v(R.id.btnDone).performClick();

        // The first box alone has the new text, the serif font and green.
        assertEquals("Hi", one.getText());
        assertEquals(0xFF4CAF50, one.textViewArt.getCurrentTextColor());
        Paint serif = new Paint(), oneFace = new Paint();
        serif.setTypeface(Typeface.createFromAsset(editor.getAssets(), "fonts/DejaVuSerif.ttf"));
        oneFace.setTypeface(one.textViewArt.getTypeface());
        // Typefaces are compared by measuring the same string, because a typeface loaded again
        // from the asset is a different object.
        assertEquals(serif.measureText("Hi mm"), oneFace.measureText("Hi mm"), 0.01);
        assertEquals("Double Tap To Edit", two.getText());
        assertEquals(Color.WHITE, two.textViewArt.getCurrentTextColor());
        // Still the same object, so the second box was not restyled.
        assertSame(twoFace, two.textViewArt.getTypeface());

        v(R.id.btnSticker).performClick();
        View clip = frame.getChildAt(3);
        // Waits for layout, so the sticker's bounds are known for the pixel checks.
        Flow.idleUntil(() -> clip.getWidth() > 0);

        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The saved name must fall between the stamps taken just before and just after the click.
        // The format is fixed-width digits, so string comparison orders the stamps in time.
        String before = stamp.format(new Date()) + ".png";
        v(R.id.btnSave).performClick();
        String after = stamp.format(new Date()) + ".png";
        // Expects Globals.APP_NAME to name this folder and nothing else to be in it, since exactly
        // one file is required.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Woman Photo Makeup").listFiles();
        String name = saved[0].getName();
        assertTrue(name, saved.length == 1 && name.matches("\\d{8}_\\d{6}\\.png")
                && name.compareTo(before) >= 0 && name.compareTo(after) <= 0);
        assertEquals(saved[0].getAbsolutePath(), Globals.url);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        Bitmap out = BitmapFactory.decodeByteArray(png, 0, png.length);
        // PNG is lossless, so the decoded file must match the bitmap put in Globals pixel for
        // pixel.
        assertTrue(out.sameAs(Globals.finalBitmap));

        // The photo where no box is, the green text, the sticker on top, no handles.
        int w = out.getWidth(), green = 0, photoPx = 0;
        int[] px = new int[w * out.getHeight()];
        out.getPixels(px, 0, w, 0, 0, w, out.getHeight());
        for (int c : px) {
            if (c == 0xFF4CAF50) green++;
            // Neither the row-mark colour 0xFFDF551F nor 0xFF424242 may appear anywhere in the
            // saved image.
            assertFalse(c == 0xFFDF551F || c == 0xFF424242);
        }
        // Samples p = 5, 15, ..., 9995. Column p%100 runs over 5, 15, ..., 95 and row p/100 over
        // 0-99, so every photo row is sampled at ten columns.
        for (int p = 5; p < 10000; p += 10) {
            float[] pt = {p % 100, p / 100};
            // Converts the photo pixel into the image view's coordinates, which the test then
            // reads directly from the saved frame bitmap.
            iv.getImageMatrix().mapPoints(pt);
            int x = (int) pt[0], y = (int) pt[1];
            // Only samples covered by no box are compared with the photo's colour.
            if (!inside(one, x, y) && !inside(two, x, y) && !inside(clip, x, y)) {
                assertEquals(p % 100 < 50 ? Color.RED : Color.BLUE, out.getPixel(x, y));
                photoPx++;
            }
        }
        // More than 500 green pixels show the recoloured text was drawn, and more than 100
        // uncovered samples make the photo check meaningful.
        assertTrue(green > 500 && photoPx > 100);
        View sticker = clip.findViewById(R.id.stikerimage);
        // The sticker's centre in frame coordinates is the box's offset plus the image's offset
        // within it plus half the image's size.
        assertEquals(Color.WHITE, out.getPixel(clip.getLeft() + sticker.getLeft() + sticker.getWidth() / 2,
                clip.getTop() + sticker.getTop() + sticker.getHeight() / 2));

        // The activity the editor started must be ShareActivity, and its image must show the very
        // bitmap put in Globals.
        ImageView shared = Flow.next(editor, ShareActivity.class).get().findViewById(R.id.iv_Share);
        assertSame(Globals.finalBitmap, ((BitmapDrawable) shared.getDrawable()).getBitmap());
    }

    @Test
    public void aFailedWriteShowsAToastAndStays() throws Exception {
        // The editor is opened, then the loop below empties the record of started activities, so
        // the final check sees only what Save would start.
        editor = Flow.openEditor(photo());
        while (shadowOf(editor).getNextStartedActivity() != null) ;
        // A plain file where the app folder should be.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Woman Photo Makeup").createNewFile());
        // With a plain file in the folder's place, mkdirs fails and FileOutputStream throws, so
        // save takes its IOException path.
        v(R.id.btnSave).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Neither Globals field is set when the write fails.
        assertTrue(Globals.url == null && Globals.finalBitmap == null);
    }
}
