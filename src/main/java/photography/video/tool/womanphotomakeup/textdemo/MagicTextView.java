package photography.video.tool.womanphotomakeup.textdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * An EditText that draws its text with a top-to-bottom gradient, outer and inner shadows and an
 * outline around the glyphs.
 */
public class MagicTextView extends EditText {

    private final ArrayList<Shadow> outerShadows = new ArrayList<>();
    private final ArrayList<Shadow> innerShadows = new ArrayList<>();
    // All three 0 means no gradient: the text colour shows.
    private int[] gradientColors = new int[3];
    /**
     * A width of 0 draws no outline, whatever the colour.
     */
    private float strokeWidth;
    private int strokeColor;

    public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Drawn in software so blurs and paint changes are redrawn on every invalidate.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Passing three zeros (transparent) turns the gradient off again.
     */
    public void setGradient(int color1, int color2, int color3) {
        gradientColors = new int[]{color1, color2, color3};
        invalidate();
    }

    /**
     * Shadows draw in the order they were added. A radius of 0 or less gives a sharp copy with no
     * blur.
     */
    public void addOuterShadow(float r, float dx, float dy, int color) {
        outerShadows.add(new Shadow(r, dx, dy, color));
        invalidate();
    }

    public void clearOuterShadows() {
        outerShadows.clear();
        invalidate();
    }

    public void addInnerShadow(float r, float dx, float dy, int color) {
        innerShadows.add(new Shadow(r, dx, dy, color));
        invalidate();
    }

    public void clearInnerShadows() {
        innerShadows.clear();
        invalidate();
    }

    /**
     * An outline of the given width outside the glyphs; colour 0 draws none.
     */
    public void setOuterStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * The outline is only ever drawn outside the glyphs (under the fill), so there is no inner
     * stroke to turn off.
     */
    public void removeinnerstroke() {
    }

    /**
     * Every paint setting changed below is put back, because super.onDraw and the next frame use
     * the same TextPaint.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // There is no layout before the first measure, so the plain text draws.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        Paint.Join join = paint.getStrokeJoin();
        MaskFilter maskFilter = paint.getMaskFilter();
        Shader shader = paint.getShader();
        Xfermode xfermode = paint.getXfermode();
        // Offsetting by the full padding lines the shadows and the outline up with the text that
        // super.onDraw places.
        int left = getTotalPaddingLeft();
        int top = getTotalPaddingTop();

        // Outer shadows: the glyphs in the shadow colour, blurred, moved by the offset.
        for (Shadow shadow : outerShadows) {
            paint.setColor(shadow.color);
            paint.setMaskFilter(blur(shadow.r));
            canvas.save();
            canvas.translate(left + shadow.dx, top + shadow.dy);
            layout.draw(canvas);
            canvas.restore();
        }
        paint.setMaskFilter(maskFilter);

        // The stroke is twice as wide as asked and drawn before the fill, which covers its inner
        // half.
        if (strokeColor != 0 && strokeWidth > 0) {
            // Example: setOuterStroke(3, c) strokes 6 px centred on the glyph edge, and the fill
            // covers the inner 3 px, so 3 px show.
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStrokeJoin(Paint.Join.ROUND);
            canvas.save();
            canvas.translate(left, top);
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setStrokeJoin(join);
        }
        paint.setColor(color);

        // The fill, with the gradient running from the top of the text to its bottom.
        if (gradientColors[0] != 0 || gradientColors[1] != 0 || gradientColors[2] != 0) {
            // Positions are null, so the three colours fall at the top, middle and bottom of the
            // layout; CLAMP holds the end colours beyond that.
            paint.setShader(new LinearGradient(0, 0, 0, layout.getHeight(), gradientColors,
                    null, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
        paint.setShader(shader);

        // Inner shadows: the glyphs in the shadow colour, less the blurred glyphs moved by the
        // offset, leaves shadow only inside the glyphs, along the edges the offset points away from.
        if (!innerShadows.isEmpty() && getWidth() > 0 && getHeight() > 0) {
            // A bitmap the size of the view is made on each draw; createBitmap throws for a zero
            // size, hence the check above.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas shadowCanvas = new Canvas(bitmap);
            // The canvas given to onDraw is already shifted by the scroll, so the text is placed
            // without it here and the bitmap is drawn back at the scroll offset. Example: with
            // scrollY 40 the bitmap lands at y 40, which is the view's top on screen.
            shadowCanvas.translate(left - getScrollX(), top - getScrollY());
            for (Shadow shadow : innerShadows) {
                paint.setColor(shadow.color);
                layout.draw(shadowCanvas);
                paint.setMaskFilter(blur(shadow.r));
                // DST_OUT erases the pixels the blurred, offset glyphs cover, leaving only the
                // uncovered rims.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                shadowCanvas.save();
                shadowCanvas.translate(shadow.dx, shadow.dy);
                layout.draw(shadowCanvas);
                shadowCanvas.restore();
                paint.setMaskFilter(maskFilter);
                paint.setXfermode(xfermode);
                // Each shadow is composited on its own and the bitmap is cleared, so shadows do
                // not mask one another.
                canvas.drawBitmap(bitmap, getScrollX(), getScrollY(), null);
                bitmap.eraseColor(0);
            }
            bitmap.recycle();
            paint.setColor(color);
        }
    }

    /**
     * null means no mask filter, a hard-edged copy.
     */
    private static MaskFilter blur(float r) {
        return r > 0 ? new BlurMaskFilter(r, BlurMaskFilter.Blur.NORMAL) : null;
    }

    /**
     * Fixed once it is made; clearing and adding are the only ways to change the shadows.
     */
    private static class Shadow {
        final float r, dx, dy;
        final int color;

        Shadow(float r, float dx, float dy, int color) {
            this.r = r;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }
}
