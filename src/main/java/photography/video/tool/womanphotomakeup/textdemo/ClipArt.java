/*
 * A sticker view that sits in a parent RelativeLayout and can be dragged, resized, rotated,
 * mirrored and deleted. It inflates a layout with an image, four handle buttons and a ring. Each
 * gesture works by changing this view's own RelativeLayout.LayoutParams (margins, width, height)
 * or its rotation. The drag, scale and rotate listeners share the base, pivot and margin fields:
 * each ACTION_DOWN writes them and the following ACTION_MOVE events read them, so a move only
 * works after its own down. The bitmap methods keep the first bitmap given and derive a grey
 * silhouette copy from it.
 */
package photography.video.tool.womanphotomakeup.textdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import photography.video.tool.womanphotomakeup.R;

public class ClipArt extends RelativeLayout
{
    public static final float DEFAULT_BACKOFF_MULT = 1.0f;
    public LayoutInflater mInflater;
    int width, height;
    DisplayImageOptions options;
    RelativeLayout layBg;

    Activity cntx;
    ImageView image;
    RelativeLayout layGroup;
    Button btndel, btnrot, btnscl, bntflp, imgring;
    float startDegree;
    /**
     * Gesture scratch state shared by the drag, scale and rotate listeners; whichever handle last
     * received ACTION_DOWN decides what these hold.
     */
    int basex, basey, pivx, pivy, basew, baseh, margl, margt;
    String imageUri;
    Bitmap			shadowBitmap, originalBitmap;
    /**
     * When true, the drag, scale and rotate listeners consume events without acting, and delete
     * returns early.
     */
    boolean freeze = false;
    boolean	isShadow;
    float opacity = 1f;
    /**
     * Screen size from StickerCommon; only size[0] is read, for the starting square side and the
     * resize limits.
     */
    int[] size;
    DoubleTapListener doubleTaplistener;

    @SuppressLint("NewApi")
    public ClipArt(Activity context)
    {
        super(context);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        cntx = context;
        size = new StickerCommon(cntx).getScreenSizeInPixels();
        layGroup = ClipArt.this;
        basex = 0;
        basey = 0;
        pivx = 0;
        pivy = 0;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater.inflate(R.layout.clipart, this, true);

        // Starts as a square of half of size[0]; for example, 1080 gives 540 by 540.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(size[0] / 2, size[0] / 2);

        layGroup.setLayoutParams(rp);

		/* Setups children Part */

        image = this.findViewById(R.id.stikerimage);
        // Tag 0 until setColor replaces it with the colour it applied.
        image.setTag(0);
        btndel = this.findViewById(R.id.close);
        btnrot = this.findViewById(R.id.rotate);
        btnscl = this.findViewById(R.id.zoom);
        bntflp = this.findViewById(R.id.flip);
        imgring = this.findViewById(R.id.outring);


        image.setOnTouchListener(new ImageTouch());
        btnscl.setOnTouchListener(new ImageScale());
        btnrot.setOnTouchListener(new ImageRotate());
        btndel.setOnClickListener(new ImageDelete());
        bntflp.setOnClickListener(new ImageFlip());

        // At this point no layout pass has run, so the image reports a width and height of 0 and
        // both margins come out as width/2.
        setLocation();
    }

    public ClipArt(Activity context, DisplayImageOptions opt, String Url)
    {
        super(context);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        cntx = context;
        size = new StickerCommon(cntx).getScreenSizeInPixels();
        layGroup = ClipArt.this;
        basex = 0;
        basey = 0;
        pivx = 0;
        pivy = 0;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater.inflate(R.layout.clipart, this, true);

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(size[0] / 2, size[0] / 2);

        layGroup.setLayoutParams(rp);

		/* Setups children Part */

        image = this.findViewById(R.id.stikerimage);
        image.setTag(0);
        btndel = this.findViewById(R.id.close);
        btnrot = this.findViewById(R.id.rotate);
        btnscl = this.findViewById(R.id.zoom);
        bntflp = this.findViewById(R.id.flip);
        imgring = this.findViewById(R.id.outring);

        // Universal Image Loader fills the image asynchronously from Url with the given options.
        ImageLoader.getInstance().displayImage(Url, image, opt);

        image.setOnTouchListener(new ImageTouch());
        btnscl.setOnTouchListener(new ImageScale());
        btnrot.setOnTouchListener(new ImageRotate());
        btndel.setOnClickListener(new ImageDelete());
        bntflp.setOnClickListener(new ImageFlip());

        setLocation();
    }


    public void setOnDoubleTapListener(DoubleTapListener listener) {
        doubleTaplistener = listener;
    }

    class ImageTouch implements View.OnTouchListener
    {
        final GestureDetector detector = new GestureDetector(cntx, new DoubleTapDetector());
        class DoubleTapDetector extends GestureDetector.SimpleOnGestureListener
        {
            @Override
            public boolean onDoubleTap(MotionEvent event)
            {
                return false;
            }
        }
        public boolean onTouch(View v, MotionEvent event)
        {
            // Returns true here, so the event is consumed while frozen.
            if (freeze) {
                return freeze;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Lets any click listener on this view react to the touch before the handles
                    // are shown.
                    layGroup.performClick();
                    btndel.setVisibility(View.VISIBLE);
                    btnrot.setVisibility(View.VISIBLE);
                    btnscl.setVisibility(View.VISIBLE);
                    bntflp.setVisibility(View.VISIBLE);
                    imgring.setVisibility(View.VISIBLE);
                    // Stores the finger's offset from the margins so the grab point stays under
                    // the finger; for example, margin 100 and rawX 250 give basex 150, and a later
                    // rawX of 300 sets leftMargin to 150.
                    basex = (int) (event.getRawX() - params.leftMargin);
                    basey = (int) (event.getRawY() - params.topMargin);

                    Log.i("clipart" ," "+basex);

                    break;
                case MotionEvent.ACTION_MOVE:
                    int x_cord = (int) event.getRawX();
                    int y_cord = (int) event.getRawY();
                    // The parent is cast to RelativeLayout, so this view must be placed in one.
                    layBg = (RelativeLayout) ClipArt.this.getParent();
                    // keep at least half of the clip art inside the parent
                    if (x_cord - basex > -(layGroup.getWidth() * 1 / 2) && x_cord -basex < layBg.getWidth() - layGroup.getWidth() / 2) {
                        params.leftMargin = x_cord -basex;

                    }
                    // The same half-inside rule applies vertically; for example, height 540 in a
                    // 1080 parent allows topMargin strictly between -270 and 810.
                    if (y_cord - basey > -(layGroup.getHeight() * 1 / 2) && y_cord -basey < layBg.getHeight() - layGroup.getHeight() / 2) {
                        params.topMargin = y_cord -basey;
                    }
                    // Large negative right and bottom margins let the view extend past the
                    // parent's right and bottom edges without RelativeLayout shrinking it.
                    params.rightMargin = -1000;
                    params.bottomMargin = -1000;
                    layGroup.setLayoutParams(params);
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            layGroup.invalidate();
            // The gesture detector sees the event only after the drag has been handled.
            detector.onTouchEvent(event);
            return true;
        }
    }

    class ImageScale implements View.OnTouchListener
    {
        public boolean onTouch(View v, MotionEvent event)
        {
            if (freeze) {
                return freeze;
            }
            int x_cord = (int) event.getRawX();
            int y_cord = (int) event.getRawY();
            RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the raw finger position, the current size and the margins, so each
                    // move is measured from the press rather than the previous move.
                    basex = x_cord;
                    basey = y_cord;
                    basew = layGroup.getWidth();
                    baseh = layGroup.getHeight();
                    int[] location = new int[2];
                    layGroup.getLocationOnScreen(location);
                    margl = parms.leftMargin;
                    margt = parms.topMargin;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Angle of the drag vector in screen degrees, moved into the range 0 to 360 so
                    // it can be compared with the view's rotation.
                    float rotation = (float) Math.toDegrees(Math.atan2((y_cord - basey), (x_cord - basex)));

                    if (rotation < 0) {
                        rotation = rotation + 360;
                    }
                    int addw = x_cord - basex;
                    int addh = y_cord - basey;

                    // project the drag onto the rotated axes of the clip art
                    int oldAddw = (int) (Math.sqrt((addw * addw) + (addh * addh)) * Math.cos(Math.toRadians(rotation - layGroup.getRotation())));
                    int oldAddh = (int) (Math.sqrt((addw * addw) + (addh * addh)) * Math.sin(Math.toRadians(rotation - layGroup.getRotation())));
                    // The growth is doubled and the margin moves back by the same amount, so the
                    // view grows on both sides and its centre stays put; for example, basew 540
                    // and a 50 px drag at rotation 0 give width 640 and leftMargin margl-50.
                    int newwidth = basew + (oldAddw * 2);
                    int newheight = baseh + (oldAddh * 2);

                    // Each axis is limited on its own to more than size[0]/6 and less than 1.5
                    // times size[0]; for 1080 that is 181 to 1619, so one axis can stop at its
                    // limit while the other still changes.
                    if (newwidth > (size[0] / 6) && newwidth < (size[0] / 2) + (size[0] / 1)) {
                        parms.width = newwidth;
                        parms.leftMargin = margl - oldAddw;
                    }
                    if (newheight > (size[0] / 6) && newheight < (size[0] / 2) + (size[0] / 1)) {
                        parms.height = newheight;
                        parms.topMargin = margt - oldAddh;
                    }
                    layGroup.setLayoutParams(parms);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The end of a resize is signalled through this view's long-click listener.
                    layGroup.performLongClick();
                    break;
                default:
                    break;
            }
            layGroup.invalidate();
            return true;
        }

    }

    class ImageRotate implements View.OnTouchListener
    {
        @SuppressLint("NewApi")
        public boolean onTouch(View v, MotionEvent event)
        {
            if (freeze) {
                return freeze;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
            // Finger coordinates are taken relative to the parent's screen position so they match
            // the margin-based pivot.
            layBg = (RelativeLayout) ClipArt.this.getParent();
            int[] location = new int[2];
            layBg.getLocationOnScreen(location);
            int screenX = (int) event.getRawX() - location[0];
            int screenY = (int) event.getRawY() - location[1];

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    startDegree = layGroup.getRotation();
                    // The pivot is the view's centre in parent coordinates; basey is negated so y
                    // grows upward, as atan2 expects.
                    pivx = params.leftMargin + ClipArt.this.getWidth() / 2;
                    pivy = params.topMargin + ClipArt.this.getHeight() / 2;
                    basex = screenX - pivx;
                    basey = pivy - screenY;
                    break;

                case MotionEvent.ACTION_MOVE:
                    double a = Math.atan2(basey, basex);
                    double b = Math.atan2(pivy - screenY, screenX - pivx);
                    // The start angle minus the current angle gives the clockwise turn; for
                    // example, a finger moving from right of the pivot to below it gives 0 - (-90)
                    // = 90, which setRotation applies clockwise.
                    int angle = (int) (Math.toDegrees(a)- Math.toDegrees(b));
                    if (angle < 0)
                    {
                        angle = angle + 360;
                    }
                    layGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // Adds the turn to the rotation at press time and wraps it; for example, 300 +
                    // 90 gives 30.
                    layGroup.setRotation((startDegree + angle) % 360);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    break;

                default:
                    break;
            }
            layGroup.invalidate();
            return true;
        }
    }

    public void setFreeze(boolean condition)
    {
        freeze = condition;
    }

    public void disableAll()
    {
        // Only hides the handles and ring; gestures stay active unless setFreeze is used.
        btndel.setVisibility(View.INVISIBLE);
        btnrot.setVisibility(View.INVISIBLE);
        btnscl.setVisibility(View.INVISIBLE);
        bntflp.setVisibility(View.INVISIBLE);
        imgring.setVisibility(View.INVISIBLE);
    }

    public void setImage(int res)
    {
        // Both branches set the resource; only the non-shadow branch also clears the background.
        if (isShadow)
        {
            image.setImageResource(res);
        }
        else
        {
            image.setImageResource(res);
            image.setBackgroundResource(0);
        }
        image.setAlpha(opacity);
    }

    public void setImage(Bitmap src)
    {
        // Only the first bitmap is kept. Later calls reuse originalBitmap and ignore src until
        // resetImage clears it. With no bitmap at all, the shown image stays and takes the opacity.
        if (src == null && originalBitmap == null)
        {
            image.setAlpha(opacity);
            return;
        }
        if (originalBitmap == null)
        {
            originalBitmap = src;
            // The silhouette is built once, from the first bitmap only.
            shadowBitmap = shadowImage(originalBitmap);
        }
        if (isShadow)
        {
            image.setImageBitmap(originalBitmap);
        }
        else
        {
            image.setImageBitmap(originalBitmap);
            image.setBackgroundResource(0);
        }
        image.setAlpha(opacity);
    }

    @SuppressLint("NewApi")
    class ImageDelete implements View.OnClickListener
    {
        public void onClick(View v)
        {
            if (freeze) {
                return;
            }
            layBg = (RelativeLayout) ClipArt.this.getParent();
            // The parent's click listener runs while this view is still its child, and the view is
            // removed afterwards.
            layBg.performClick();
            layBg.removeView(layGroup);
        }

    }

    class ImageFlip implements View.OnClickListener
    {
        public int counter = 0;

        @SuppressLint("NewApi")
        public void onClick(View v)
        {
            counter++;
            if (freeze) {
                return;
            }
            layBg = (RelativeLayout) ClipArt.this.getParent();
            layBg.performClick();
            btndel.setVisibility(View.VISIBLE);
            btnrot.setVisibility(View.VISIBLE);
            btnscl.setVisibility(View.VISIBLE);
            bntflp.setVisibility(View.VISIBLE);
            imgring.setVisibility(View.VISIBLE);
            // With the counter starting at 0, the first tap mirrors the image with scaleX -1 and
            // the second restores it and resets the counter.
            if (counter == 1) {
                image.setScaleX(-1.0f);
            }
            if (counter == 2) {
                image.setScaleX(1.0f);
                counter = 0;
            }
        }
    }

    public void setImageId()
    {
        // Gives the image an id derived from this view's id, so this must run after this view's id
        // has been set.
        image.setId(layGroup.getId() + 10000);
    }

    public void setLocation()
    {
        // Both margins are computed from the screen width and the image's current size.
        layBg = (RelativeLayout) ClipArt.this.getParent();
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
        parms.topMargin = (width/2 - (image.getHeight())/ 2);
        parms.leftMargin = (width/2 - (image.getWidth())/ 2);
        layGroup.setLayoutParams(parms);
        Log.i("clipart" ," "+parms);
    }

    public void setColor(int colortoSet)
    {
        // The LightingColorFilter multiplies each channel by colortoSet and adds nothing; for
        // example, 0xFFFF0000 keeps red and removes green and blue. The tag records the colour
        // applied.
        image.getDrawable().setColorFilter(null);
        image.getDrawable().setColorFilter(new LightingColorFilter(colortoSet, 0));
        image.setTag(colortoSet);
    }

    public Bitmap shadowImage(Bitmap bag)
    {
        // Builds a same-size ARGB canvas, takes the source's alpha mask and paints it in solid
        // grey at the mask's offset, producing a silhouette of the opaque pixels.
        Bitmap src = Bitmap.createBitmap(bag.getWidth(), bag.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas maskCanvas = new Canvas(src);

        int[] offset = new int[2];

        Paint paint1 = new Paint();

        Bitmap mask = bag.extractAlpha(paint1, offset);

        paint1 = new Paint();

        paint1.setColor(0xFF555555);

        Bitmap scaledMask = Bitmap.createScaledBitmap(mask, mask.getWidth(), mask.getHeight(), false);

        maskCanvas.drawBitmap(scaledMask, offset[0], offset[1], paint1);

        // Only the extracted mask is recycled here; the returned silhouette becomes the caller's
        // bitmap.
        mask.recycle();
        return src;
    }

    public void adjustOpacity(float op)
    {
        opacity = op;
        // The new opacity is applied through setImage, which still sets the alpha when no bitmap
        // has been stored.
        setImage(originalBitmap);
    }

    public void showShadow(boolean check)
    {
        // Re-applies the stored bitmap and signals the change through the long-click listener.
        setImage(originalBitmap);
        layGroup.performLongClick();
    }

    public interface DoubleTapListener
    {
        public void onDoubleTap();
    }

    public void resetImage()
    {
        // After this, the next setImage(Bitmap) call stores its argument and rebuilds the
        // silhouette.
        originalBitmap = null;
        layGroup.performLongClick();
    }

    public void changeImageView(String UrlToSet)
    {
        // Loads the new image through the shared loader using the options field.
        ImageLoader.getInstance().displayImage(UrlToSet, image, options);
    }

    public float getOpacity()
    {
       // Reads the alpha from the ImageView rather than the opacity field, so it reflects alpha
       // set by any path.
       return image.getAlpha();
    }
}
