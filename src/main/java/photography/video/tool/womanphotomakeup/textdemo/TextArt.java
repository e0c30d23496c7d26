/*
 * A text sticker view that the user drags, rotates, resizes and restyles inside a RelativeLayout
 * parent, the canvas of an EditImageActivity. The constructor inflates the sticker layout and
 * attaches one touch listener each to the text view and to the rotate and zoom handles, plus a
 * click listener to the close handle. Styling setters store values in fields and then mostly call
 * settextEffects, which pushes the gradient, outer shadow and outer stroke to the
 * AutoResizeTextView together. The move, rotate and scale listeners share the base, pivot and
 * margin scratch fields, and each one stops acting while freeze is set.
 */
package photography.video.tool.womanphotomakeup.textdemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import photography.video.tool.womanphotomakeup.Activity.EditImageActivity;
import photography.video.tool.womanphotomakeup.R;

public class TextArt extends RelativeLayout {

    public AutoResizeTextView textViewArt;
    // inner text's font paints
    int textColor = Color.parseColor("#ffffff");
    /**
     * Zero means no inner shadow: setInnerShadowColor clears inner shadows instead of adding one
     * when it sees 0.
     */
    int textInnerShadowColor = 0;
    /**
     * Zero makes settextEffects clear the outer shadows rather than add one.
     */
    int textShadowColor = 0;
    /**
     * Both offsets are used for the outer shadow in settextEffects and for the inner shadow in
     * setInnerShadowColor.
     */
    int textShadowXoffset = 5;
    int textShadowYoffset = 5;
    int textStrokeColor = 0;
    int textStrokeColorinner = 0;
    float textStrokeWidth = 1.0f;
    boolean innerstroke;
    RelativeLayout layBg;
    OnCloseListener closeListener;
    /**
     * Three gradient stops passed straight to the text view by settextEffects; setColorText resets
     * all three to zero.
     */
    private int color1 = 0;
    private int color2 = 0;
    private int color3 = 0;
    private DoubleTapListener doubleTaplistener;
    /**
     * Scratch values reused by whichever listener handles the current gesture: the finger's offset
     * from the margins when moving, the vector from the pivot when rotating, and the down point
     * and size when scaling.
     */
    int basex, basey, pivx, pivy, baseh, basew;
    float margl, margt;
    float startDegree;
    private float opacity = 1.0f;
    EditImageActivity mainact;
    Context cntx;
    public LayoutInflater mInflater;
    private String color;
    private String fontType;
    /**
     * While true, the close, move, rotate and scale listeners all skip their work.
     */
    boolean freeze = false;
    RelativeLayout layGroup;
    Button btndel, btnrot, btnscl, imgring;

    // Constructor
    public TextArt(Context context) {
        super(context);
        // The cast means this view can only be built with an EditImageActivity context; any other
        // context throws ClassCastException here.
        mainact = (EditImageActivity) context;
        cntx = context;
        layGroup = this;
        basex = basey = pivx = pivy = 0;

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.textart, this, true);

        // Starts at 400 by 400 pixels; setLocation also assumes this 400 size when it picks a
        // random spot.
        layGroup.setLayoutParams(new LayoutParams(400, 400));
        textViewArt = findViewById(R.id.textviewart);
        textViewArt.setText("Double Tap To Edit");
        textViewArt.setTextColor(textColor);
        textViewArt.setGravity(Gravity.CENTER);
        textViewArt.setEnableSizeCache(true);
        textViewArt.setTextSize(400);

        btndel = findViewById(R.id.close);
        btnrot = findViewById(R.id.rotate);
        btnscl = findViewById(R.id.zoom);
        imgring = findViewById(R.id.outring);

        // Only the text view gets the move listener, so dragging the body of the sticker moves it
        // while the handles rotate, scale and delete.
        textViewArt.setOnEditorActionListener(new EditorActionListener());
        textViewArt.setOnTouchListener(new MoveTouchListener());
        btnscl.setOnTouchListener(new ScaleTouchListener());
        btnrot.setOnTouchListener(new RotateTouchListener());
        btndel.setOnClickListener(new CloseClickListener());
    }

    public void SetTextNormal() {
        // Rebuilds the typeface from the current family with NORMAL style, which drops any bold or
        // italic that was set earlier.
        textViewArt.setTypeface(Typeface.create(textViewArt.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
    }

    /**
     * Each flag combination maps to one Typeface style on the current family; false and false
     * falls back to SetTextNormal.
     */
    public void SetTextType(boolean boldStyle, boolean italic) {
        if (boldStyle && italic) {
            textViewArt.setTypeface(textViewArt.getTypeface(), Typeface.BOLD_ITALIC);
        } else if (boldStyle) {
            textViewArt.setTypeface(textViewArt.getTypeface(), Typeface.BOLD);
        } else if (italic) {
            textViewArt.setTypeface(textViewArt.getTypeface(), Typeface.ITALIC);
        } else {
            SetTextNormal();
        }
    }

    public void SetTextUnderline(boolean textUnder) {
        if (textUnder) {
            // Sets or clears only the underline bit, so the other paint flags stay as they are.
            textViewArt.setPaintFlags(textViewArt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            textViewArt.setPaintFlags(textViewArt.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public void adjustOpacity(float opacity2) {
        opacity = opacity2;
        textViewArt.setAlpha(opacity);
    }

    public void disableAll() {
        btndel.setVisibility(INVISIBLE);
        btnrot.setVisibility(INVISIBLE);
        btnscl.setVisibility(INVISIBLE);
        imgring.setVisibility(INVISIBLE);
        textViewArt.setFocusable(false);
        textViewArt.setFocusableInTouchMode(false);
        textViewArt.setClickable(false);
        textViewArt.setSelected(false);
        textViewArt.setCursorVisible(false);
    }

    /**
     * Returns the asset path last passed to setFontType, or null if it was never called; setFont
     * and setTypeface do not update it.
     */
    public String getFontType() {

        if (fontType != null) {
            return fontType;
        } else {
            return null;
        }
    }

    public float getOpacity() {

        return opacity;
    }

    public TextPaint getPaint() {
        return textViewArt.getPaint();
    }

    public float getStrokeWidth() {

        return textViewArt.getStrokeWidth();
    }

    public String getText() {

        if (textViewArt != null)
            return textViewArt.getText().toString();
        else
            return null;
    }

    /**
     * Returns the string last given to setTextColor, not the int colour set through setColorText
     * or the gradient setters.
     */
    public String getTextColor() {

        return color;
    }

    public void removeinnerstroke() {

        innerstroke = false;
        textViewArt.removeinnerstroke();
    }


    /**
     * Zeroing the gradient stops before settextEffects makes the solid colour take over from any
     * gradient that was applied before.
     */
    public void setColorText(int color) {
        textColor = color;
        color1 = 0;
        color2 = 0;
        color3 = 0;

        settextEffects();
        textViewArt.setTextColor(textColor);
    }

    public void setFont(Typeface font) {

        textViewArt.setTypeface(font);
        textViewArt.reAdjust();
        // The long click runs any long-click listener on this view after the font changes;
        // settextEffects and setTextGravity do the same.
        layGroup.performLongClick();

    }

    public void setFontType(String type) {

        fontType = type;
        if (this.textViewArt != null) {

            Typeface font = Typeface.createFromAsset(cntx.getAssets(),
                    type);
            this.textViewArt.setTypeface(font);
        }

    }

    public void setFreeze(boolean freeze) {

        this.freeze = freeze;
    }

    /**
     * The first settextEffects call reapplies the stops already stored; after textColor is zeroed
     * and the new stops are saved, the second call applies them. Each call also fires a long
     * click, so a listener sees two.
     */
    public void setGradient(int color1, int color2, int color3) {

        settextEffects();
        textColor = 0;
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        settextEffects();

    }

    public void setGradientBottom(int color) {

        settextEffects();
        textColor = 0;
        this.color3 = color;
        settextEffects();
    }

    public void setGradientCenter(int color) {

        settextEffects();
        textColor = 0;
        color2 = color;
        settextEffects();
    }

    public void setGradientTop(int color) {

        settextEffects();
        textColor = 0;
        color1 = color;
        settextEffects();
    }

    /**
     * Reapplies the stored inner shadow colour with radius 5 and the current offsets, for example
     * after setOffSet changed them.
     */
    public void setInnerShadowColor() {

        if (textInnerShadowColor == 0) {
            textViewArt.clearInnerShadows();
        } else {
            textViewArt.addInnerShadow(5, textShadowXoffset, textShadowYoffset,
                    textInnerShadowColor);
        }
    }

    /**
     * A colour of 0 clears the inner shadows; any other value adds one. The value is stored either
     * way, so the no-argument overload can reapply it.
     */
    public void setInnerShadowColor(int color) {

        if (color == 0) {
            textViewArt.clearInnerShadows();
        } else {
            textViewArt.addInnerShadow(5, textShadowXoffset, textShadowYoffset,
                    color);
        }
        textInnerShadowColor = color;
    }

    /**
     * Must run after the view is added to a RelativeLayout that has been laid out, because it
     * reads the parent's size. With a 1080 by 1920 parent, leftMargin falls in 0 to 679 and
     * topMargin in 0 to 1519; a parent smaller than 400 gives negative margins.
     */
    public void setLocation() {

        layBg = (RelativeLayout) getParent();
        Log.e("TextArt", "h" + layBg.getHeight() + " w" + layBg.getWidth());

        final RelativeLayout.LayoutParams layPrms = (RelativeLayout.LayoutParams) layGroup
                .getLayoutParams();

        layPrms.topMargin = (int) (Math.random() * (layBg.getHeight() - 400));
        layPrms.leftMargin = (int) (Math.random() * (layBg.getWidth() - 400));
        layGroup.setLayoutParams(layPrms);

    }

    /**
     * The new offsets reach the outer shadow at once through settextEffects; the inner shadow only
     * picks them up on the next setInnerShadowColor call.
     */
    public void setOffSet(int x, int y) {
        textShadowXoffset = x;
        textShadowYoffset = y;
        settextEffects();
    }

    public void setOnCloseListner(OnCloseListener listner) {

        closeListener = listner;
    }

    public void setOnDoubleTapListener(DoubleTapListener listener) {

        doubleTaplistener = listener;
    }

    public void setShadowColor(int color) {

        textShadowColor = color;
        settextEffects();

    }

    public void setStrokeColor(int Strkcolor) {

        textStrokeColor = Strkcolor;
        settextEffects();
    }

    public void setStrokeEffect(int strokeColor, float strokeSize) {
        textStrokeWidth = strokeSize;
        textStrokeColor = strokeColor;
        settextEffects();
    }

    public void setStrokeSize(float strokeSize) {

        textStrokeWidth = strokeSize;
        settextEffects();

    }

    public void setText(String text) {

        if (textViewArt != null) {
            this.textViewArt.setText(text);
        }
    }

    /**
     * The string is stored before parsing. Color.parseColor throws IllegalArgumentException on a
     * string it cannot read, and getTextColor would still return that string afterwards.
     */
    public void setTextColor(String text) {

        color = text;
        if (this.textViewArt != null) {

            int color = Color.parseColor(text);
            this.textViewArt.setTextColor(color);
        }
    }

    public void setTextGravity(int text) {

        // The horizontal gravity passed in is combined with vertical centring, so the text stays
        // centred vertically.
        textViewArt.setGravity(text | Gravity.CENTER_VERTICAL);
        layGroup.performLongClick();
    }

    public void setTextViewId() {
        // The text view's id is derived from the group's id, so the group needs its own id before
        // this call.
        textViewArt.setId(layGroup.getId() + 10000);
    }

    public void setText_Allignment(int allignment) {

        if (this.textViewArt != null) {
            textViewArt.setGravity(allignment);
        }
    }

    public void setTypeface(Typeface tf) {
        textViewArt.setTypeface(tf);
    }

    /**
     * Reapplies every stored effect in one pass (gradient stops, outer shadow with radius 10 or
     * none, outer stroke), then invalidates, lets the text view readjust and fires a long click.
     */
    public void settextEffects() {
        textViewArt.setGradient(color1, color2, color3);
        if (textShadowColor != 0)
            textViewArt.addOuterShadow(10, textShadowXoffset, textShadowYoffset, textShadowColor);
        else
            textViewArt.clearOuterShadows();

        textViewArt.setOuterStroke(textStrokeWidth, textStrokeColor);

        layGroup.invalidate();
        textViewArt.invalidate();
        textViewArt.reAdjust();
        invalidate();
        layGroup.performLongClick();
    }

    public interface DoubleTapListener {
        public void onDoubleTap();
    }

    public interface OnCloseListener {

        public void close();
    }

    /**
     * The close listener is notified first, then the parent gets a click, and only then is the
     * sticker removed from the parent.
     */
    class CloseClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {

            if (!freeze) {

                if (closeListener != null) {
                    closeListener.close();
                }

                layBg = (RelativeLayout) getParent();

                layBg.performClick();

                layBg.removeView(layGroup);

            }

        }
    }

    class EditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView arg0, int event, KeyEvent arg2) {


            // Returning false leaves editor actions to the text view's default handling.
            return false;
        }

    }

    class MoveTouchListener implements OnTouchListener {

        /**
         * Each touch that reaches the end of the move listener is also passed to this detector, so
         * it can recognise a double tap on the text.
         */
        final GestureDetector gestureDetector = new GestureDetector(cntx, new DoubleTapGestureListener());

        class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                mainact.just_call();

                return false;
            }

        }

        public boolean onTouch(View view, MotionEvent event) {

            if (!freeze) {
                final RelativeLayout.LayoutParams layPrms = (RelativeLayout.LayoutParams) layGroup
                        .getLayoutParams();
                // While the text view has focus, touches are returned unhandled so they go to the
                // text view instead of dragging the sticker.
                if (textViewArt.isFocused()) {

                    return false;
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            layGroup.performClick();
                            btndel.setVisibility(View.VISIBLE);
                            btnrot.setVisibility(View.VISIBLE);
                            btnscl.setVisibility(View.VISIBLE);
                            imgring.setVisibility(View.VISIBLE);
                            // Stores the finger's offset from the current margins so the grab
                            // point stays under the finger; with rawX 500 and leftMargin 300,
                            // basex is 200, and a move to rawX 650 sets leftMargin to 450.
                            basex = (int) (event.getRawX() - layPrms.leftMargin);
                            basey = (int) (event.getRawY() - layPrms.topMargin);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            int x_cord = (int) event.getRawX();
                            int y_cord = (int) event.getRawY();

                            layBg = (RelativeLayout) getParent();

                            // The margin is only updated while the sticker stays partly on screen:
                            // with a width of 300 in a 1080-wide parent, leftMargin must stay
                            // between -200 and 980, which keeps at least a third of the sticker
                            // visible.
                            if (x_cord - basex > -(layGroup.getWidth() * 2 / 3)
                                    && x_cord - basex < (layBg.getWidth() - (layGroup
                                    .getWidth() / 3))) {
                                layPrms.leftMargin = x_cord - basex;
                            }
                            if (y_cord - basey > -(layGroup.getHeight() * 2 / 3)
                                    && y_cord - basey < (layBg.getHeight() - (layGroup
                                    .getHeight() / 3))) {
                                layPrms.topMargin = y_cord - basey;
                            }
                            // Large negative right and bottom margins stop RelativeLayout from
                            // shrinking the sticker when it is pushed past the parent's right or
                            // bottom edge.
                            layPrms.rightMargin = -1000;
                            layPrms.bottomMargin = -1000;
                            layGroup.setLayoutParams(layPrms);
                            break;

                        default:
                            break;
                    }
                    layGroup.invalidate();
                    return gestureDetector.onTouchEvent(event);
                }
            } else {
                // Returns true, so a frozen sticker consumes the touch without moving.
                return freeze;
            }
        }
    }

    class RotateTouchListener implements OnTouchListener {

        public boolean onTouch(View view, MotionEvent event) {
            if (freeze)
                return freeze;
            final RelativeLayout.LayoutParams layPrms = (RelativeLayout.LayoutParams) layGroup
                    .getLayoutParams();
            int pos[] = new int[2];
            layBg = (RelativeLayout) getParent();
            layBg.getLocationOnScreen(pos);

            // The touch point is converted into the parent's coordinates, the same space as the
            // margins used for the pivot.
            int x_cord = (int) event.getRawX() - pos[0];
            int y_cord = (int) event.getRawY() - pos[1];

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    startDegree = layGroup.getRotation();
                    // The pivot is the sticker's centre in parent coordinates. basey is measured
                    // as pivot minus touch, so y points up for atan2.
                    pivx = layPrms.leftMargin + (getWidth() / 2);
                    pivy = layPrms.topMargin + (getHeight() / 2);
                    basex = (x_cord - pivx);
                    basey = (pivy - y_cord);
                    break;

                case MotionEvent.ACTION_MOVE:

                    double a = Math.atan2(pivy - y_cord, x_cord - pivx);
                    a = Math.toDegrees(a);

                    double b = Math.atan2(basey, basex);
                    b = Math.toDegrees(b);

                    // The difference is the start angle minus the current angle. Starting straight
                    // above the pivot (b = 90) and moving to the upper right (a = 45) gives 45,
                    // which turns the view 45 degrees clockwise; negative results are wrapped into
                    // 0 to 359.
                    int deg = (int) (b - a);
                    if (deg < 0)
                        deg = deg + 360;

                    layGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // Adding the rotation saved at touch-down makes each drag continue from the
                    // sticker's current angle instead of resetting it.
                    layGroup.setRotation(((deg + startDegree) % 360));

                    break;

                default:
                    break;
            }
            layGroup.invalidate();
            textViewArt.invalidate();
            textViewArt.reAdjust();
            return true;
        }
    }

    class ScaleTouchListener implements OnTouchListener {

        public boolean onTouch(View view, MotionEvent event) {
            if (freeze)
                return freeze;

            int x_cord = (int) event.getRawX();
            int y_cord = (int) event.getRawY();

            final RelativeLayout.LayoutParams layPrms = (RelativeLayout.LayoutParams) layGroup
                    .getLayoutParams();

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    basex = x_cord;
                    basey = y_cord;
                    // The size and margins at touch-down are the baseline that every move is
                    // measured against.
                    basew = layGroup.getWidth();
                    baseh = layGroup.getHeight();
                    int location[] = new int[2];
                    layGroup.getLocationOnScreen(location);
                    margl = layPrms.leftMargin;
                    margt = layPrms.topMargin;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The drag direction is measured in screen coordinates, with y pointing down,
                    // and kept in the 0 to 360 range.
                    double rad = Math.atan2(y_cord - basey, x_cord - basex);
                    float angle = (float) Math.toDegrees(rad);
                    if (angle < 0) {
                        angle = angle + 360;
                    }
                    int incx = x_cord - basex;
                    int incy = y_cord - basey;
                    double distPorFin = Math.sqrt((incx * incx) + (incy * incy));
                    // The drag is projected onto the sticker's rotated axes. With no rotation, a
                    // drag of (30, 40) has length 50 and angle 53.13, so distFinal is 30;
                    // distFinal2 is then 50 and f is 40, giving width +60, height +80 and margins
                    // shifted by -30 and -40, which keeps the centre fixed.
                    double distFinal = distPorFin
                            * Math.cos(Math.toRadians(angle
                            - layGroup.getRotation()));

                    // sin
                    double distFinal2 = Math.sqrt((incy * incy) + (((int) distFinal) * ((int) distFinal)));
                    double f = distFinal2
                            * Math.sin(Math.toRadians(angle
                            - layGroup.getRotation()));

                    int newWidth = basew + (((int) distFinal) * 2);
                    int newHeight = baseh + (((int) f) * 2);
                    // Each side is only changed while it stays above 150 pixels, so a sticker
                    // cannot be shrunk below that size.
                    if ((newWidth > 150)) {
                        layPrms.width = newWidth;
                        layPrms.leftMargin = (int) (margl - ((int) distFinal));
                    }

                    if ((newHeight > 150)) {
                        layPrms.height = newHeight;
                        layPrms.topMargin = (int) (margt - (int) f);
                    }
                    layGroup.setLayoutParams(layPrms);
                    layGroup.invalidate();

                    break;

                default:
                    break;
            }
            layGroup.invalidate();
            textViewArt.reAdjust();
            textViewArt.invalidate();
            invalidate();
            return true;
        }
    }

}
