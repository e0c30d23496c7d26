/*
 * Tests the TextArt box that the editor's text button adds, on a 480 x 800 dp screen. newBox opens
 * the editor on a grey 200 x 200 photo, idles the main looper so the box is added, and returns the
 * frame's last child. It also stores the editor, which the panel and font checks use. Gestures go
 * through touch with a rising clock. Drawing checks render the text view and compare bitmaps
 * exactly, or by the colour counts and mean positions from find.
 */
package photography.video.tool.womanphotomakeup.textdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import photography.video.tool.womanphotomakeup.Activity.EditImageActivity;
import photography.video.tool.womanphotomakeup.Flow;
import photography.video.tool.womanphotomakeup.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class TextArtTest {
    private long time = 1000;
    private EditImageActivity editor;

    private TextArt newBox() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        editor = Flow.openEditor(photo);
        editor.findViewById(R.id.btnText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout frame = editor.findViewById(R.id.rl_Frame);
        return (TextArt) frame.getChildAt(frame.getChildCount() - 1);
    }

    private void touch(View view, int action, int x, int y) {
        // Each event comes 100 ms after the last, so event times always rise and the four taps of
        // the double tap span 300 ms.
        time += 100;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    @Test
    public void gesturesInTheEditor() throws Exception {
        TextArt box = newBox();
        View text = box.textViewArt;
        View frame = (View) box.getParent();
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) box.getLayoutParams();
        int l = p.leftMargin, t = p.topMargin, w = box.getWidth(), h = box.getHeight();

        // drag: the box follows the finger, keeping where it was grabbed
        touch(text, MotionEvent.ACTION_DOWN, 100, 100);
        // The finger moves (30, 40) from its grab point, so both margins move by the same amounts.
        touch(text, MotionEvent.ACTION_MOVE, 130, 140);
        assertEquals(l + 30, p.leftMargin);
        assertEquals(t + 40, p.topMargin);
        // a third of the box stays inside the frame: left margin above -2/3 width, below frame - 1/3
        int bx = 100 - l, by = 100 - t;
        // Asks for exactly -2/3 of the box on both axes, the limit itself, so nothing moves.
        touch(text, MotionEvent.ACTION_MOVE, bx - w * 2 / 3, by - h * 2 / 3);
        assertEquals(l + 30, p.leftMargin);
        assertEquals(t + 40, p.topMargin);
        touch(text, MotionEvent.ACTION_MOVE, bx - w * 2 / 3 + 1, by - h * 2 / 3 + 1);
        assertEquals(-(w * 2 / 3) + 1, p.leftMargin);
        assertEquals(-(h * 2 / 3) + 1, p.topMargin);
        // A left margin of frame width - w / 3 is the right-hand limit and is refused; one pixel
        // less is taken next.
        touch(text, MotionEvent.ACTION_MOVE, bx + frame.getWidth() - w / 3, by + frame.getHeight() - h / 3);
        assertEquals(-(w * 2 / 3) + 1, p.leftMargin);
        touch(text, MotionEvent.ACTION_MOVE, bx + frame.getWidth() - w / 3 - 1, by);
        assertEquals(frame.getWidth() - w / 3 - 1, p.leftMargin);
        touch(text, MotionEvent.ACTION_UP, bx, by);

        // zoom: a drag of 50 px to the right widens by 100; sizes of 150 px or less are ignored
        View zoom = box.findViewById(R.id.zoom);
        touch(zoom, MotionEvent.ACTION_DOWN, 300, 300);
        touch(zoom, MotionEvent.ACTION_MOVE, 350, 300);
        assertEquals(w + 100, p.width);
        touch(zoom, MotionEvent.ACTION_MOVE, 180, 300);
        // Moving back to x = 180 brings the width to 160; x = 175 would make it 150, at the lower
        // limit, so the width stays 160.
        assertEquals(160, p.width);
        touch(zoom, MotionEvent.ACTION_MOVE, 175, 300);
        assertEquals(160, p.width);
        touch(zoom, MotionEvent.ACTION_UP, 300, 300);
        // Idling applies the new layout params, so getWidth then matches p.width.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(160, box.getWidth());

        // rotate: the finger goes from right of the centre to below it, a quarter turn clockwise
        int[] pos = new int[2];
        frame.getLocationOnScreen(pos);
        // Screen centre of the box, from the frame's screen origin plus the margins and half the
        // size; the finger starts 100 px right of it and ends 100 px below.
        int cx = pos[0] + p.leftMargin + box.getWidth() / 2, cy = pos[1] + p.topMargin + box.getHeight() / 2;
        View rotate = box.findViewById(R.id.rotate);
        touch(rotate, MotionEvent.ACTION_DOWN, cx + 100, cy);
        touch(rotate, MotionEvent.ACTION_MOVE, cx, cy + 100);
        assertEquals(90f, box.getRotation(), 0.01f);
        touch(rotate, MotionEvent.ACTION_UP, cx, cy + 100);

        // a double tap opens the editor's text panel
        View panel = editor.findViewById(R.id.ll_TextPanel);
        assertEquals(View.GONE, panel.getVisibility());
        touch(text, MotionEvent.ACTION_DOWN, 50, 50);
        touch(text, MotionEvent.ACTION_UP, 50, 50);
        touch(text, MotionEvent.ACTION_DOWN, 50, 50);
        touch(text, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(View.VISIBLE, panel.getVisibility());

        box.findViewById(R.id.close).performClick();
        // The close button removes the box from the frame, leaving it with no parent.
        assertNull(box.getParent());
    }

    @Test
    public void longTextGetsSmallerSize() throws Exception {
        TextArt box = newBox();
        AutoResizeTextView text = box.textViewArt;
        // The default text already fits, since its laid-out height does not exceed the view's.
        assertTrue(text.getLayout().getHeight() <= text.getHeight());
        box.setText("Hi");
        shadowOf(Looper.getMainLooper()).idle();
        float small = text.getTextSize();
        box.setText("A long text that needs several lines to fit in the box");
        shadowOf(Looper.getMainLooper()).idle();
        // More text in the same box gets a smaller size and still fits in height.
        assertTrue(text.getTextSize() < small);
        assertTrue(text.getLayout().getHeight() <= text.getHeight());
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Count, x sum and y sum of the pixels that are near the given colour and not faint. */
    private static long[] find(Bitmap b, int color) {
        long[] r = new long[3];
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                // A pixel counts when its alpha is over 40 and each channel is within 59 of the
                // colour; callers divide the sums by the count for a mean position.
                if (Color.alpha(c) > 40 && Math.abs(Color.red(c) - Color.red(color)) < 60
                        && Math.abs(Color.green(c) - Color.green(color)) < 60 && Math.abs(Color.blue(c) - Color.blue(color)) < 60) {
                    r[0]++;
                    r[1] += x;
                    r[2] += y;
                }
            }
        }
        return r;
    }

    @Test
    public void effectsAreDrawn() throws Exception {
        TextArt box = newBox();
        View text = box.textViewArt;
        Bitmap plain = draw(text);

        box.SetTextType(false, true);
        // The changed type alters the drawing, and SetTextNormal brings back the exact first
        // bitmap.
        assertFalse(draw(text).sameAs(plain));
        box.SetTextNormal();
        assertTrue(draw(text).sameAs(plain));

        // gradient: the topmost glyph pixels are red, the lowest blue
        box.setGradient(Color.RED, Color.GREEN, Color.BLUE);
        Bitmap b = draw(text);
        int top = 0, bottom = 0;
        // Rows are scanned from the top down, so top keeps the first pixel with alpha over 200 and
        // bottom ends on the last.
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (Color.alpha(b.getPixel(x, y)) > 200) {
                    if (top == 0) top = b.getPixel(x, y);
                    bottom = b.getPixel(x, y);
                }
            }
        }
        assertTrue(Color.red(top) > 150 && Color.blue(top) < 100);
        assertTrue(Color.blue(bottom) > 150 && Color.red(bottom) < 100);

        // outer shadow: red pixels, moved by the offset from the white glyphs
        box.setColorText(Color.WHITE);
        box.setOffSet(12, 12);
        box.setShadowColor(Color.RED);
        b = draw(text);
        long[] red = find(b, Color.RED), white = find(b, Color.WHITE);
        assertTrue(red[0] > 100);
        // The integer mean x and y of the red pixels must lie over 4 px right of and below those
        // of the white ones, for an offset of 12.
        assertTrue(red[1] / red[0] > white[1] / white[0] + 4);
        assertTrue(red[2] / red[0] > white[2] / white[0] + 4);

        // stroke: a blue outline; inner shadow: black only inside the glyphs
        box.setShadowColor(0);
        assertEquals(0, find(draw(text), Color.RED)[0]);
        box.setStrokeEffect(Color.BLUE, 4f);
        long[] blue = find(draw(text), Color.BLUE);
        assertTrue(blue[0] > 100);
        box.setStrokeColor(0);
        box.setInnerShadowColor(Color.BLACK);
        long[] black = find(draw(text), Color.BLACK);
        // Black pixels must exist but be fewer than the plain drawing's white glyph pixels, so
        // they stay inside the glyphs.
        assertTrue(black[0] > 100 && black[0] < find(plain, Color.WHITE)[0]);
        box.setInnerShadowColor(0);
        // With the inner shadow and stroke colours at 0, the drawing equals the first plain one
        // again.
        assertTrue(draw(text).sameAs(plain));

        // back to normal keeps the chosen font
        box.setFont(Typeface.createFromAsset(editor.getAssets(), "fonts/DejaVuSerif.ttf"));
        Bitmap serif = draw(text);
        box.SetTextType(false, true);
        box.SetTextNormal();
        // Going back to normal after a type change redraws with the serif font, and
        // SetTextType(false, false) does the same.
        assertTrue(draw(text).sameAs(serif));
        box.SetTextType(false, true);
        box.SetTextType(false, false);
        assertTrue(draw(text).sameAs(serif));
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void sizeSetInScaledPointsAndPaddedTextBeforeMeasure() throws Exception {
        AutoResizeTextView text = newBox().textViewArt;
        text.setText("a");
        text.setTextSize(20); // 40 px at xhdpi; the box leaves room for it
        // At xhdpi 20 sp is 40 px; a size over 30 shows it was not cut far down to fit.
        assertTrue(text.getTextSize() > 30);
        // This part has no assertion: it passes as long as setting text on a padded view that was
        // never measured throws nothing.
        AutoResizeTextView fresh = new AutoResizeTextView(editor);
        fresh.setPadding(10, 10, 10, 10);
        fresh.setText("Hello");
    }
}
