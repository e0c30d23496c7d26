/*
 * Robolectric tests for the adjust screen, opened from the editor with a 40x40 photo painted as
 * four 20x20 quadrants of known colours. open builds that photo, goes through Flow.openEditor and
 * the editor's Adjust button, and waits for layout. Tests then move seek bars and read quadrant
 * centres either from the bitmap the ImageView holds (shown) or from a drawing of the whole frame
 * (framed), which also includes anything drawn over the image. Colours are compared per channel
 * within 6 (near) or against fixed margins. Several steps depend on bars set earlier in the same
 * test.
 */
package photography.video.tool.womanphotomakeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import photography.video.tool.womanphotomakeup.Activity.AdjustActivity;
import photography.video.tool.womanphotomakeup.Activity.EditImageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Adjust, opened from the editor with a photo of four known colours (quadrants 0..3). */
@RunWith(RobolectricTestRunner.class)
public class AdjustTest {
    /**
     * Quadrant q lies in column q % 2 and row q / 2: 0 top-left red, 1 top-right green, 2
     * bottom-left blue, 3 bottom-right grey.
     */
    private static final int[] PHOTO = {Color.rgb(200, 60, 40), Color.rgb(60, 160, 80),
            Color.rgb(40, 80, 200), Color.rgb(128, 128, 128)};
    private static final int RED = 0, GRAY = 3;
    private EditImageActivity editor;
    private AdjustActivity a;

    private void open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        for (int q = 0; q < 4; q++) {
            paint.setColor(PHOTO[q]);
            // e.g. q = 3 gives the rect (20, 20, 40, 40), the bottom-right quadrant.
            new Canvas(photo).drawRect(q % 2 * 20, q / 2 * 20, q % 2 * 20 + 20, q / 2 * 20 + 20, paint);
        }
        editor = Flow.openEditor(photo);
        editor.findViewById(R.id.btnAdjust).performClick();
        a = Flow.next(editor, AdjustActivity.class).get();
        layout();
    }

    private void layout() throws InterruptedException {
        View root = a.getWindow().getDecorView();
        // Idles until the decor view has no pending layout, so view sizes and the image matrix are
        // set before pixels are read.
        Flow.idleUntil(() -> !root.isLayoutRequested());
    }

    private void set(int bar, int progress) {
        ((SeekBar) a.findViewById(bar)).setProgress(progress);
    }

    /** Quadrant q of the bitmap the screen shows. */
    private int shown(int q) {
        ImageView iv = a.findViewById(R.id.adjust_iv_Original_Image);
        // Samples the centre of quadrant q in the drawable's own bitmap coordinates, e.g. q = 2
        // gives (10, 30), ignoring how the view scales it.
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(q % 2 * 20 + 10, q / 2 * 20 + 10);
    }

    /** Quadrant q in a picture of the frame (as Next takes it); null draws the frame now. */
    private int framed(Bitmap frame, int q) {
        if (frame == null) {
            View f = a.findViewById(R.id.adjust_fl_Main);
            // Draws the frame layout into a bitmap of its own size, the same kind of picture Next
            // is expected to produce.
            frame = Bitmap.createBitmap(f.getWidth(), f.getHeight(), Bitmap.Config.ARGB_8888);
            f.draw(new Canvas(frame));
        }
        float[] pt = {q % 2 * 20 + 10, q / 2 * 20 + 10};
        ((ImageView) a.findViewById(R.id.adjust_iv_Original_Image)).getImageMatrix().mapPoints(pt);
        return frame.getPixel((int) pt[0], (int) pt[1]);
    }

    private static int ch(int colour, int i) {
        // i = 0 shifts by 16 (red), 1 by 8 (green), 2 by 0 (blue), then masks to 0..255.
        return colour >> (16 - 8 * i) & 0xff;
    }

    private static int spread(int c) {
        // Largest minus smallest channel, used as a measure of saturation: red (200, 60, 40) gives
        // 160 and grey gives 0.
        return Math.max(ch(c, 0), Math.max(ch(c, 1), ch(c, 2))) - Math.min(ch(c, 0), Math.min(ch(c, 1), ch(c, 2)));
    }

    private static void near(int expected, int actual, int i) {
        // Fails when channel i differs by more than 6; the message gives the actual colour in hex.
        assertTrue(Integer.toHexString(actual) + " channel " + i, Math.abs(ch(expected, i) - ch(actual, i)) <= 6);
    }

    @Test
    public void adjustFromTheEditorThroughNext() throws Exception {
        open();
        set(R.id.brightbar, 105);
        // Next should finish the screen and leave the frame picture in EditImageActivity.bit, as
        // wide as the frame.
        a.findViewById(R.id.adjust_Next).performClick();
        Bitmap result = EditImageActivity.bit;
        assertTrue(a.isFinishing());
        assertEquals(a.findViewById(R.id.adjust_fl_Main).getWidth(), result.getWidth());
        for (int q = 0; q < 4; q++) {
            for (int i = 0; i < 3; i++) {
                near(shown(q), framed(result, q), i);
                // Brightness 105 must leave each channel in the result more than 25 above the
                // original photo, and close to what the screen showed.
                assertTrue(ch(framed(result, q), i) > ch(PHOTO[q], i) + 25);
            }
        }
        // Resuming the editor by hand should make it show the very bitmap that Next stored.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        ImageView photoView = editor.findViewById(R.id.iv_Photo);
        assertSame(result, ((BitmapDrawable) photoView.getDrawable()).getBitmap());
    }

    @Test
    public void eachTabShowsItsPanelAloneAndMarksItsTab() throws Exception {
        open();
        // tabs, panels and labels are aligned by index: entry t of each belongs to the same tab.
        int[] tabs = {R.id.lll_Hue, R.id.lll_Sat, R.id.lll_Br, R.id.lll_Cont, R.id.lll_Temp, R.id.lll_Glow,
                R.id.lll_Lightness, R.id.lll_Vibrance, R.id.lll_RGB};
        int[] panels = {R.id.ll_Hue_Panel, R.id.ll_Saturation_Panel, R.id.ll_Bright_Panel, R.id.ll_Contrast_Panel,
                R.id.ll_Temp_Panel, R.id.ll_Glow_Panel, R.id.ll_Lightness_Panel, R.id.ll_Vibrance_Panel, R.id.ll_RGB_Panel};
        int[] labels = {R.id.tv_Hue, R.id.tv_Sat, R.id.tv_Br, R.id.tv_Cont, R.id.tv_Temp, R.id.tv_Glow,
                R.id.tv_Lightness, R.id.tv_Vibrance, R.id.tv_RGB};
        for (int panel : panels) {
            // Before any click, every panel is hidden.
            assertEquals(View.GONE, a.findViewById(panel).getVisibility());
        }
        int main = a.getResources().getColor(R.color.custom_main);
        for (int t = 0; t < tabs.length; t++) {
            a.findViewById(tabs[t]).performClick();
            for (int j = 0; j < tabs.length; j++) {
                assertEquals(j == t ? View.VISIBLE : View.GONE, a.findViewById(panels[j]).getVisibility());
                // After clicking tab t, only panel t is visible; label t takes custom_main and
                // every other label is white.
                assertEquals(j == t ? main : Color.WHITE, ((TextView) a.findViewById(labels[j])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void holdingCompareShowsTheUneditedPhoto() throws Exception {
        open();
        ViewGroup frame = a.findViewById(R.id.adjust_fl_Main);
        View compareImage = a.findViewById(R.id.adjust_iv_CompareImage);
        // The compare image is the frame's last child, so it is drawn over the adjusted image.
        assertSame(compareImage, frame.getChildAt(frame.getChildCount() - 1));
        assertEquals(View.GONE, compareImage.getVisibility());
        set(R.id.brightbar, 130);
        View button = a.findViewById(R.id.adjust_iv_Compare);
        // While the button is held, the frame picture shows the grey quadrant near its original
        // 128 despite brightness 130. On release the compare image hides again and red rises above
        // 168.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        layout();
        assertEquals(View.VISIBLE, compareImage.getVisibility());
        near(PHOTO[GRAY], framed(null, GRAY), 0);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, compareImage.getVisibility());
        assertTrue(ch(framed(null, GRAY), 0) > 128 + 40);
    }

    @Test
    public void backReturnsWithoutChange() throws Exception {
        open();
        // Back must keep the same bitmap object and leave its pixels untouched; (30, 30) lies in
        // the grey quadrant.
        Bitmap original = EditImageActivity.bit;
        set(R.id.brightbar, 130);
        a.findViewById(R.id.adjust_Back).performClick();
        assertTrue(a.isFinishing());
        assertSame(original, EditImageActivity.bit);
        assertEquals(PHOTO[GRAY], original.getPixel(30, 30));
    }

    /** Hue rests at 0 degrees and RGB at scale 1; a red bar past 255 raises red (no carry). */
    @Test
    public void barsAtRestChangeNothingAndRaisingRedRaisesIt() throws Exception {
        open();
        set(R.id.brightbar, 66);
        set(R.id.brightbar, 65);
        // Moving brightness to 66 and back makes the bar report 65, so the image is redrawn with
        // every bar at rest; each quadrant must then match the photo.
        for (int q = 0; q < 4; q++) {
            for (int i = 0; i < 3; i++) {
                near(PHOTO[q], shown(q), i);
            }
        }
        set(R.id.redbar, 400);
        // Red at 400 lifts the red quadrant's red above 220 without wrapping, and grey's red above
        // 150, while grey's green and blue stay put.
        assertTrue(ch(shown(RED), 0) > 220);
        assertTrue(ch(shown(GRAY), 0) > 150);
        near(PHOTO[GRAY], shown(GRAY), 1);
        near(PHOTO[GRAY], shown(GRAY), 2);
    }

    @Test
    public void eachBarMovesItsColourTheNamedWay() throws Exception {
        open();
        set(R.id.brightbar, 130);
        // Each step puts the previous bar back before moving the next, e.g. brightness back to 65
        // and contrast to 0 before saturation. The later checks rely on these resets.
        assertTrue(ch(shown(GRAY), 1) > 128 + 40);
        set(R.id.brightbar, 65);
        set(R.id.contbar, 50);
        // Contrast 50 widens the red quadrant's spread past 180, up from 160.
        assertTrue(spread(shown(RED)) > 160 + 20);
        set(R.id.contbar, 0);
        set(R.id.satbar, 0);
        // Saturation 0 pulls the red quadrant close to grey.
        assertTrue(spread(shown(RED)) < 30);
        set(R.id.satbar, 237);
        set(R.id.huebar, 405);
        // Hue at 405 should turn the red quadrant green-leaning, with green above red.
        assertTrue(ch(shown(RED), 0) < ch(shown(RED), 1));
        set(R.id.huebar, 225);
        set(R.id.tempbar, 0);
        // Temperature is read from the frame picture. Temperature 0 gives grey blue more than 30
        // above red; 100 gives red more than 50 above blue.
        assertTrue(ch(framed(null, GRAY), 2) > ch(framed(null, GRAY), 0) + 30);
        set(R.id.tempbar, 100);
        assertTrue(ch(framed(null, GRAY), 0) > ch(framed(null, GRAY), 2) + 50);
        set(R.id.tempbar, 50);
        set(R.id.glowbar, 50);
        // Glow 50 should lift grey's green above 138.
        assertTrue(ch(shown(GRAY), 1) > 128 + 10);
        set(R.id.glowbar, 0);
        // Lightness: the offset it writes is drawn (it did nothing before).
        set(R.id.lightbar, 300);
        // Lightness 300 should lift grey's green above 188.
        assertTrue(ch(shown(GRAY), 1) > 128 + 60);
        set(R.id.lightbar, 200);
        // Vibrance 0 leaves the photo as it is; 10 raises saturation a little and keeps grey.
        set(R.id.Vibrancebar, 0);
        near(PHOTO[RED], shown(RED), 1);
        set(R.id.Vibrancebar, 10);
        // Vibrance 10 widens red's spread past 168 but keeps the grey quadrant grey.
        assertTrue(spread(shown(RED)) > 160 + 8);
        near(PHOTO[GRAY], shown(GRAY), 0);
        set(R.id.Vibrancebar, 1);
        set(R.id.redbar, 100);
        // Red at 100 lowers grey's red below 70, and green and blue stay within tolerance.
        assertTrue(ch(shown(GRAY), 0) < 70);
        near(PHOTO[GRAY], shown(GRAY), 1);
        near(PHOTO[GRAY], shown(GRAY), 2);
    }
}
