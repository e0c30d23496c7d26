/*
 * Checks the ClipArt sticker both inside the editor and on its own. The editor test follows one
 * sticker through dragging with edge limits, zooming, rotating, opacity, mirroring and deletion,
 * deriving each expected margin from the previous step. The other tests pin the zoom size limits,
 * colour tinting, which image is kept, the grey shadow, opacity and loading from a URL. Touches go
 * straight to the sticker's handle views, and drawn output is read back pixel by pixel.
 */
package photography.video.tool.womanphotomakeup.textdemo;

import android.app.Activity;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.*;

import photography.video.tool.womanphotomakeup.Flow;
import photography.video.tool.womanphotomakeup.R;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.obtain;
import static android.graphics.Color.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ClipArtTest {
    /**
     * Event times are 0 and the coordinates are raw; each event reaches only the given handle, not
     * the editor around it.
     */
    private static void down(View v, int x, int y) {
        v.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, x, y, 0));
    }

    private static void move(View v, int x, int y) {
        v.dispatchTouchEvent(obtain(0, 0, ACTION_MOVE, x, y, 0));
    }

    /**
     * A 20 x 10 bitmap with columns 0 to 9 in left and 10 to 19 in right; pixel i goes to (i % 20,
     * i / 20), so i = 25 lands on (5, 1), a left pixel.
     */
    private static Bitmap halves(int left, int right) {
        Bitmap b = Bitmap.createBitmap(20, 10, ARGB_8888);
        for (int i = 0; i < 200; i++) b.setPixel(i % 20, i / 20, i % 20 < 10 ? left : right);
        return b;
    }

    /**
     * Adding the view to a RelativeLayout gives it layout params that the tests cast to
     * RelativeLayout.LayoutParams.
     */
    private static ClipArt clip() { // with a parent, as in the editor
        ClipArt c = new ClipArt(Robolectric.buildActivity(Activity.class).setup().get());
        new RelativeLayout(c.getContext()).addView(c);
        return c;
    }

    /**
     * In the 200 x 200 view, pixel (60, 100) falls on the left half of halves() and (140, 100) on
     * the right half.
     */
    private static Bitmap drawn(ClipArt c) { // the 2:1 image spans the middle
        int s = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        c.measure(s, s);
        c.layout(0, 0, 200, 200);
        Bitmap out = Bitmap.createBitmap(200, 200, ARGB_8888);
        c.draw(new Canvas(out));
        return out;
    }

    private static Bitmap shown(ClipArt c) {
        return ((BitmapDrawable) c.image.getDrawable()).getBitmap();
    }

    @Test
    public void stickerInTheEditor() throws Exception {
        Activity editor = Flow.openEditor(Bitmap.createBitmap(40, 30, ARGB_8888));
        int w = editor.getResources().getDisplayMetrics().widthPixels, q = w / 4;
        editor.findViewById(R.id.btnSticker).performClick();
        RelativeLayout frame = editor.findViewById(R.id.rl_Frame);
        // The button adds the sticker as the frame's last child; its side is half the screen
        // width, so q is half the sticker.
        ClipArt clip = (ClipArt) frame.getChildAt(frame.getChildCount() - 1);
        Flow.idleUntil(() -> !clip.isLayoutRequested());
        assertEquals(w / 2, clip.getWidth());
        assertEquals(w / 2, clip.getHeight());

        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) clip.getLayoutParams();
        // r is the left margin at which q, half the sticker, hangs past the frame's right edge; a
        // margin of exactly r is refused and one less is accepted.
        int l = p.leftMargin, t = p.topMargin, r = frame.getWidth() - q;
        // offset (10, 10) kept; half out on the right: x holds, y moves
        down(clip.image, l + 10, t + 10);
        move(clip.image, r + 10, t);
        assertEquals(l, p.leftMargin);
        assertEquals(t - 10, p.topMargin);
        // Asks for left r - 1, which is accepted, and top 10 - q - 10 = -q, half out at the top,
        // so the top stays t - 10.
        move(clip.image, r + 9, 10 - q); // half out at the top
        assertEquals(r - 1, p.leftMargin);
        assertEquals(t - 10, p.topMargin);

        down(clip.btnscl, 300, 300);
        // 30 px right on the zoom handle widens the sticker by 60, and the left margin moves 30
        // left, from r - 1 to r - 31, keeping the centre in place.
        move(clip.btnscl, 330, 300);
        Flow.idleUntil(() -> !clip.isLayoutRequested());
        assertEquals(w / 2 + 60, clip.getWidth());
        assertEquals(r - 31, p.leftMargin);

        int[] o = new int[2];
        frame.getLocationOnScreen(o);
        // The height is still w / 2 after the sideways zoom, so the centre lies w / 4 below the
        // top margin t - 10.
        int cx = o[0] + p.leftMargin + clip.getWidth() / 2, cy = o[1] + t - 10 + w / 4;
        down(clip.btnrot, cx + 50, cy);
        move(clip.btnrot, cx, cy + 50);
        assertEquals(90f, clip.getRotation(), 0f);
        // 50 px at 53 degrees on a box turned 90: 40 along its width, -30 along its height
        down(clip.btnscl, 300, 300);
        move(clip.btnscl, 330, 340);
        // Twice that -30 comes off the height, giving w / 2 - 60 within 2 px.
        assertEquals(w / 2 - 60, p.height, 2);
        // no bitmap set: the sticker keeps its image and takes the opacity
        clip.adjustOpacity(0.5f);
        assertEquals(0.5f, clip.image.getAlpha(), 0f);
        assertNotNull(clip.image.getDrawable());

        for (int i = 1; i <= 3; i++) { // mirrored, restored, mirrored
            clip.bntflp.performClick();
            assertEquals(i == 2 ? 1f : -1f, clip.image.getScaleX(), 0f);
        }

        clip.btndel.performClick();
        assertEquals(-1, frame.indexOfChild(clip));
    }

    @Test
    public void zoomSizeBounds() {
        ClipArt clip = clip();
        int w = clip.getResources().getDisplayMetrics().widthPixels, b = w / 2;
        clip.layout(0, 0, b, b);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) clip.getLayoutParams();
        down(clip.btnscl, 0, 0);
        int d = (w - 1) / 2; // grows by 2d: the most below w / 2 + w
        // On a 320 px wide screen, b = 160 and d = 159: d + 1 asks for 160 + 320 = 480, which is
        // refused, while d gives 478, which is accepted.
        move(clip.btnscl, d + 1, 0);
        assertEquals(b, p.width);
        move(clip.btnscl, d, 0);
        assertEquals(b + 2 * d, p.width);
        d = (b - w / 6 - 1) / 2; // the most shrink above w / 6
        // Moving up shrinks the height. At 320 px, w / 6 = 53 and d = 53, so -54 asks for 52 and
        // is refused, while -53 gives 54 and is accepted.
        move(clip.btnscl, 0, -d - 1);
        assertEquals(b, p.height);
        move(clip.btnscl, 0, -d);
        assertEquals(b - 2 * d, p.height);
    }

    @Test
    public void colourTintsWhiteAndKeepsBlack() {
        ClipArt clip = clip();
        clip.setImage(halves(WHITE, BLACK));
        clip.setColor(RED);
        clip.setColor(0xFF3366CC); // replaces red, not stacked on it
        Bitmap out = drawn(clip);
        // The white left half takes the last colour exactly, and the black right half stays black.
        assertEquals(0xFF3366CC, out.getPixel(60, 100));
        assertEquals(BLACK, out.getPixel(140, 100));
    }

    @Test
    public void firstImageKeptUntilResetAndGreyShadow() {
        ClipArt clip = clip();
        Bitmap first = halves(RED, TRANSPARENT), second = halves(BLUE, BLUE);
        clip.setImage(first);
        clip.setImage(second);
        // The second setImage is ignored while a first image is held; resetImage clears it so the
        // next one shows.
        assertSame(first, shown(clip));
        clip.resetImage();
        clip.setImage(second);
        assertSame(second, shown(clip));

        Bitmap shadow = clip.shadowImage(first);
        // Opaque red in the left half becomes 0xFF555555 in the shadow, and the transparent right
        // half stays transparent.
        assertEquals(0xFF555555, shadow.getPixel(3, 5));
        assertEquals(TRANSPARENT, shadow.getPixel(16, 5));
    }

    @Test
    public void opacityHalvesAlpha() {
        ClipArt clip = clip();
        clip.setImage(halves(WHITE, WHITE));
        clip.adjustOpacity(0.5f);
        assertEquals(128, alpha(drawn(clip).getPixel(100, 100)), 2);
    }

    @Test
    public void urlLoadsThroughUniversalImageLoader() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(a.getCacheDir(), "sticker.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves(GREEN, BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The URL constructor loads through the ImageLoader singleton, which must be initialised
        // first; destroy in the finally block resets it so another test can initialise it again.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(a));
        try {
            ClipArt clip = new ClipArt(a, DisplayImageOptions.createSimple(), Uri.fromFile(file).toString());
            // Once the decoded file is shown, (3, 5) and (16, 5) read its green and blue halves.
            Flow.idleUntil(() -> shown(clip).getWidth() == 20); // not the placeholder
            assertEquals(GREEN, shown(clip).getPixel(3, 5));
            assertEquals(BLUE, shown(clip).getPixel(16, 5));
        } finally {
            ImageLoader.getInstance().destroy();
        }
    }
}
