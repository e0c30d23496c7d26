/*
 * Shows the image passed in through EditImageActivity.bit and lets the user tune hue, saturation,
 * vibrance, brightness, contrast, glow, lightness, per-channel RGB scale and temperature with seek
 * bars, then writes the edited frame back to that same static field. Every bar except the
 * temperature bar uses the seekall listener class, which reruns a fixed chain starting from the
 * untouched source: hue, saturation and vibrance first, then brightness and contrast, then glow,
 * then RGB scale and lightness. Each stage draws the bitmap field written by the stage before it
 * through a ColorMatrixColorFilter into new bitmaps, so the stages must run in that order.
 * Temperature is applied separately as a color filter on the image view, so it tints whatever the
 * chain last produced. Bind must finish binding every bar before any listener fires, because each
 * stage reads several bars at once.
 */
package photography.video.tool.womanphotomakeup.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;
import photography.video.tool.womanphotomakeup.view.Model;

/**
 * Hosts the adjust screen; clicks on back, next and the nine tool buttons all route through
 * onClick.
 */
public class AdjustActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView adjust_Back;
    private ImageView adjust_Next;
    private FrameLayout adjust_fl_Main;
    private ImageView adjust_iv_Original_Image;
    private ImageView adjust_iv_CompareImage;
    private ImageView adjust_iv_Compare;
    private FrameLayout fl_ListPanel;
    private HorizontalScrollView adjust_ll_Footer;
    private LinearLayout lll_Hue;
    private LinearLayout lll_Temp;
    private LinearLayout lll_RGB;
    private LinearLayout lll_Lightness;
    private LinearLayout lll_Vibrance;
    private LinearLayout lll_Sat;
    private LinearLayout lll_Br;
    private LinearLayout lll_Cont;
    private LinearLayout lll_Glow;
    /**
     * Tool icons; callallcolor tints them all white, and onClick tints the chosen one custom_main.
     */
    private ImageView ll_RGB, ll_Hue, ll_Sat, ll_Br, ll_Cont, ll_Temp, ll_Glow,ll_Lightness,ll_Vibrance;

    /**
     * One settings panel per tool; allVisibial hides all nine and onClick then shows one.
     */
    private LinearLayout ll_Hue_Panel, ll_Saturation_Panel, ll_Contrast_Panel, ll_Bright_Panel, ll_Temp_Panel,
            ll_RGB_Panel, ll_Lightness_Panel,ll_Vibrance_Panel,ll_Glow_Panel;
    private TextView tv_Hue, tv_Sat, tv_Cont, tv_Br, tv_Temp, tv_RGB, tv_Glow,tv_Lightness,tv_Vibrance;
    /**
     * Ranges and defaults are set in the per-tool setup methods; tempbar has its own listener, and
     * the rest use seekall.
     */
    private SeekBar huebar, satbar, brightbar, contbar, tempbar, redbar, greenbar, bluebar, lightbar,glowbar,Vibrancebar;
    /**
     * Both fields point at the bitmap taken from EditImageActivity.bit. No stage draws into it, so
     * every rerun of the chain starts from the unedited image.
     */
    private Bitmap adjustbit,adjustbit1;
    /**
     * Intermediate results of the chain. Each is replaced by a fresh bitmap on every rerun and is
     * read by the next stage.
     */
    private Bitmap mutableBitmap,brightBitmap,glowBitmap,hueSatBitmap,rgbBitmap;
    private Canvas canvas;
    private Paint paint;
    /**
     * colormatrix holds the temperature tint, colormatrix1 the hue, saturation and vibrance, and
     * colormatrix2 the brightness and contrast; each is rebuilt on every call of its method.
     */
    private ColorMatrix colormatrix,colormatrix1,colormatrix2;
    /**
     * Identity matrix whose offset entries 4, 9 and 14 are overwritten by lightbarpannel with the
     * lightness offset before each use; the other entries keep the values written here.
     */
    public float lightMatrix[] = {
            1.0f, 0, 0, 0, 0,
            0, 1.0f, 0, 0, 0,
            0, 0, 1.0f, 0, 0,
            0, 0, 0, 1.0f, 0 };
    /**
     * Last RGB bar readings, refreshed at each run of lightbarpannel.
     */
    private int seekR, seekG, seekB;
/**
 * Index into Globals.temp chosen by the most recent tempseek.
 */
private int tempid;
    /**
     * Finds the views and attaches the click listeners. The setup calls at the end give each bar
     * its range and default before attaching that bar's listener, so setting the defaults does not
     * start a render.
     */
    private void Bind() {
        adjust_Back = findViewById(R.id.adjust_Back);
        adjust_Back.setOnClickListener(this);
        adjust_Next = findViewById(R.id.adjust_Next);
        adjust_Next.setOnClickListener(this);
        adjust_fl_Main = findViewById(R.id.adjust_fl_Main);
        adjust_iv_Original_Image = findViewById(R.id.adjust_iv_Original_Image);
        // Both images start on the source bitmap. The compare image keeps it, so holding the
        // compare button shows the unedited picture.
        adjust_iv_Original_Image.setImageBitmap(adjustbit);
        adjust_iv_CompareImage = findViewById(R.id.adjust_iv_CompareImage);
        adjust_iv_CompareImage.setImageBitmap(adjustbit);
        adjust_iv_Compare = findViewById(R.id.adjust_iv_Compare);
        // Returning true on ACTION_DOWN keeps the gesture coming, so the matching UP or CANCEL
        // arrives to hide the compare image again; any other action returns false.
        adjust_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        adjust_iv_CompareImage.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        adjust_iv_CompareImage.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });
        fl_ListPanel = findViewById(R.id.fl_ListPanel);

        adjust_ll_Footer = findViewById(R.id.adjust_ll_Footer);

        lll_Hue = findViewById(R.id.lll_Hue);
        lll_Hue.setOnClickListener(this);

        lll_Sat = findViewById(R.id.lll_Sat);
        lll_Sat.setOnClickListener(this);

        lll_Br = findViewById(R.id.lll_Br);
        lll_Br.setOnClickListener(this);

        lll_Cont = findViewById(R.id.lll_Cont);
        lll_Cont.setOnClickListener(this);

        lll_Temp = findViewById(R.id.lll_Temp);
        lll_Temp.setOnClickListener(this);

        lll_Glow = findViewById(R.id.lll_Glow);
        lll_Glow.setOnClickListener(this);

        lll_Lightness = findViewById(R.id.lll_Lightness);
        lll_Lightness.setOnClickListener(this);

        lll_Vibrance = findViewById(R.id.lll_Vibrance);
        lll_Vibrance.setOnClickListener(this);

        lll_RGB = findViewById(R.id.lll_RGB);
        lll_RGB.setOnClickListener(this);


        ll_Hue = findViewById(R.id.ll_Hue);
        ll_Sat = findViewById(R.id.ll_Sat);
        ll_Br = findViewById(R.id.ll_Br);
        ll_Cont = findViewById(R.id.ll_Cont);
        ll_Temp = findViewById(R.id.ll_Temp);
        ll_Glow = findViewById(R.id.ll_Glow);
        ll_Lightness = findViewById(R.id.ll_Lightness);
        ll_Vibrance=findViewById(R.id.ll_Vibrance);
        ll_RGB = findViewById(R.id.ll_RGB);

        tv_RGB = findViewById(R.id.tv_RGB);
        tv_Hue = findViewById(R.id.tv_Hue);
        tv_Sat = findViewById(R.id.tv_Sat);
        tv_Br = findViewById(R.id.tv_Br);
        tv_Cont = findViewById(R.id.tv_Cont);
        tv_Temp = findViewById(R.id.tv_Temp);
        tv_Glow = findViewById(R.id.tv_Glow);
        tv_Lightness = findViewById(R.id.tv_Lightness);
        tv_Vibrance=findViewById(R.id.tv_Vibrance);
        hue();
        sat();
        brat();
        cont();
        temp();
        glow();
        light();
        vib();
        RGB();

    }

    /**
     * Each channel bar runs 0..512 with a default of 255, which lightbarpannel turns into a scale
     * of 255/255 = 1, leaving that channel unchanged.
     */
    private void RGB() {
        ll_RGB_Panel = findViewById(R.id.ll_RGB_Panel);
        redbar = findViewById(R.id.redbar);
        bluebar = findViewById(R.id.bluebar);
        greenbar = findViewById(R.id.greenbar);

        redbar.setMax(512);
        redbar.setProgress(255);
        redbar.setOnSeekBarChangeListener(new seekall());

        bluebar.setMax(512);
        bluebar.setProgress(255);
        bluebar.setOnSeekBarChangeListener(new seekall());

        greenbar.setMax(512);
        greenbar.setProgress(255);
        greenbar.setOnSeekBarChangeListener(new seekall());
    }

    /**
     * Hides every panel, so exactly one is visible once onClick shows its own.
     */
    private void allVisibial() {
        ll_Hue_Panel.setVisibility(View.GONE);
        ll_Saturation_Panel.setVisibility(View.GONE);
        ll_Bright_Panel.setVisibility(View.GONE);
        ll_Contrast_Panel.setVisibility(View.GONE);
        ll_Temp_Panel.setVisibility(View.GONE);
        ll_Glow_Panel.setVisibility(View.GONE);
        ll_Lightness_Panel.setVisibility(View.GONE);
        ll_Vibrance_Panel.setVisibility(View.GONE);
        ll_RGB_Panel.setVisibility(View.GONE);
    }

    /**
     * Range 0..130 with a default of 65: briandcont subtracts 65, giving an offset of -65..+65 on
     * each color channel, zero at the default.
     */
    private void brat() {
        ll_Bright_Panel = findViewById(R.id.ll_Bright_Panel);
        brightbar = findViewById(R.id.brightbar);
        brightbar.setMax(130);
        brightbar.setProgress(65);
        brightbar.setOnSeekBarChangeListener(new seekall());


    }

    /**
     * Second stage: reads hueSatBitmap, so callhugandsat must have run first, and writes
     * brightBitmap for glowpannal. It also saves both bar positions in Globals.
     */
    private void briandcont(){
        float brightValue=brightbar.getProgress()-65;
        // The contrast factor is 1 + progress/100, from 1.0 at the default 0 up to 2.0 at 100. It
        // multiplies channels around zero rather than mid-grey, so it also brightens. For example,
        // a channel of 100 with contrast 100 and brightness 130 gives 100*2 + 65 = 265, which the
        // filter clamps to 255.
        float conValue=(contbar.getProgress()/100.00f)+1;
        Globals.brightProgress=brightbar.getProgress();
        Globals.contrastProgress=contbar.getProgress();
        // The first three rows scale R, G and B by conValue and add brightValue; the alpha row
        // passes alpha through.
        colormatrix2=new ColorMatrix(new float[] { conValue, 0, 0, 0, brightValue,
                0, conValue, 0, 0, brightValue, 0, 0, conValue, 0, brightValue, 0, 0, 0,1.0f, 0 });

        // Size and config follow hueSatBitmap, so every stage matches the source dimensions.
        Bitmap brightConBitmap = Bitmap.createBitmap(hueSatBitmap.getWidth(),
                hueSatBitmap.getHeight(), hueSatBitmap.getConfig());
        Canvas brightConCavas = new Canvas(brightConBitmap);

        Paint brightPaint = new Paint();
        brightPaint.setColorFilter(new ColorMatrixColorFilter(colormatrix2));
        brightConCavas.drawBitmap(hueSatBitmap, 0, 0, brightPaint);

        // The filtered result is drawn once more through an identity filter into brightBitmap, the
        // field glowpannal reads.
        brightBitmap = Bitmap.createBitmap(hueSatBitmap.getWidth(),
                hueSatBitmap.getHeight(), hueSatBitmap.getConfig());
        Canvas ultimateCavas = new Canvas(brightBitmap);

        ColorMatrix ultimateMatrix = new ColorMatrix();
        Paint ultimatePaint = new Paint();
        ultimatePaint
                .setColorFilter(new ColorMatrixColorFilter(
                        ultimateMatrix));
        ultimateCavas.drawBitmap( brightConBitmap, 0, 0, ultimatePaint);
    }

    /**
     * Resets all nine icons and labels to white. onClick then tints the chosen one, and onCreate
     * calls this once so every tool starts white.
     */
    private void callallcolor() {
        ll_RGB.setColorFilter(getResources().getColor(R.color.white));
        ll_Hue.setColorFilter(getResources().getColor(R.color.white));
        ll_Sat.setColorFilter(getResources().getColor(R.color.white));
        ll_Br.setColorFilter(getResources().getColor(R.color.white));
        ll_Cont.setColorFilter(getResources().getColor(R.color.white));
        ll_Temp.setColorFilter(getResources().getColor(R.color.white));
        ll_Glow.setColorFilter(getResources().getColor(R.color.white));
        ll_Vibrance.setColorFilter(getResources().getColor(R.color.white));
        ll_Lightness.setColorFilter(getResources().getColor(R.color.white));

        tv_Hue.setTextColor(getResources().getColor(R.color.white));
        tv_RGB.setTextColor(getResources().getColor(R.color.white));
        tv_Sat.setTextColor(getResources().getColor(R.color.white));
        tv_Br.setTextColor(getResources().getColor(R.color.white));
        tv_Cont.setTextColor(getResources().getColor(R.color.white));
        tv_Temp.setTextColor(getResources().getColor(R.color.white));
        tv_Glow.setTextColor(getResources().getColor(R.color.white));
        tv_Lightness.setTextColor(getResources().getColor(R.color.white));
        tv_Vibrance.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * First stage: builds one matrix from saturation, then hue rotation, then vibrance, draws
     * adjustbit1 through it, and leaves the result in hueSatBitmap. Because postConcat applies
     * each new matrix after the existing one, the effects run in that order.
     */
    private void callhugandsat(){

        // Hue offset of -225..225, zero at the default 225; adjustHue clamps it to ±180.
        int hueValue = huebar.getProgress() - 225;
        float vvibrance=Vibrancebar.getProgress();

        colormatrix1 = new ColorMatrix();
        // Saturation factor is (progress + 18)/256: 0 gives about 0.07, the default 237 gives
        // 255/256 ≈ 0.996, and the maximum 475 gives about 1.93. setSaturation overwrites the
        // matrix, so it must come before the two concats.
        colormatrix1.setSaturation((satbar.getProgress() + 18)/256.0f);
        adjustHue(colormatrix1,hueValue);
        adjustvibration(colormatrix1,vvibrance);

        Bitmap satBitmap = Bitmap.createBitmap(adjustbit1.getWidth(),
                adjustbit1.getHeight(), adjustbit1.getConfig());
        Canvas hueSatCavas = new Canvas(satBitmap);


        Paint satPaint = new Paint();
        satPaint .setColorFilter(new ColorMatrixColorFilter(colormatrix1));
        hueSatCavas.drawBitmap(adjustbit1, 0, 0, satPaint);

        // As in briandcont, the result is copied through an identity filter into hueSatBitmap, the
        // field the next stage reads.
        hueSatBitmap = Bitmap.createBitmap(adjustbit1.getWidth(),
                adjustbit1.getHeight(), adjustbit1.getConfig());
        Canvas ultimateCavas = new Canvas(hueSatBitmap);

        ColorMatrix ultimateMatrix = new ColorMatrix();
        Paint ultimatePaint = new Paint();
        ultimatePaint
                .setColorFilter(new ColorMatrixColorFilter(
                        ultimateMatrix));
        ultimateCavas.drawBitmap( satBitmap, 0, 0, ultimatePaint);
    }

    /**
     * Clamps p_val into [-p_limit, p_limit]; with a limit of 180, 225 becomes 180 and -200 becomes
     * -180.
     */
    private static float cleanValue(float p_val, float p_limit) {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }

    /**
     * Contrast bar runs 0..100 with a default of 0, which briandcont maps to a factor of 1.0.
     */
    private void cont() {
        ll_Contrast_Panel = findViewById(R.id.ll_Contrast_Panel);
        contbar = findViewById(R.id.contbar);
        contbar.setMax(100);
        contbar.setProgress(0);
        contbar.setOnSeekBarChangeListener(new seekall());


    }

    /**
     * Renders the view and its children, with their color filters, into a new ARGB_8888 bitmap of
     * the view's current size. The temperature tint on the image view is therefore baked into the
     * result. A view that has not been laid out has zero size, for which Bitmap.createBitmap
     * throws.
     */
    private Bitmap getbitmap(View v) {
        Bitmap b = Bitmap
                .createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Glow bar runs 0..50 with a default of 0.
     */
    private void glow() {
        ll_Glow_Panel = findViewById(R.id.ll_Glow_Panel);
        glowbar = findViewById(R.id.glowbar);
        glowbar.setMax(50);
        glowbar.setProgress(0);
        glowbar.setOnSeekBarChangeListener(new seekall());

    }

    /**
     * Third stage: reads brightBitmap, so briandcont must have run first, and writes glowBitmap
     * for lightbarpannel.
     */
    private void glowpannal(){
      // Every channel is scaled by glows/255: the default gives 250/255 ≈ 0.98 and the maximum
      // 300/255 ≈ 1.18, so even at 0 the channels are scaled slightly below 1.
      int  glows = (glowbar.getProgress()+ 250);


        ColorMatrix ultimateMatrix1 = new ColorMatrix();
        ultimateMatrix1.set(new float[] { glows / 255f, 0, 0, 0, 0, 0,
                glows / 255f, 0, 0, 0,
                0,
                0,
                glows / 255f, 0, 0, 0, 0, 0, 1, 0 });


        Bitmap glowMatrixBitmap = Bitmap.createBitmap(brightBitmap.getWidth(),
                brightBitmap.getHeight(), brightBitmap.getConfig());
        Canvas ultimateCavas1 = new Canvas(glowMatrixBitmap);

        Paint ultimatePaint1 = new Paint();
        ultimatePaint1
                .setColorFilter(new ColorMatrixColorFilter(
                        ultimateMatrix1));
        ultimateCavas1.drawBitmap( brightBitmap, 0, 0, ultimatePaint1);

        // copy the result through an identity matrix
        glowBitmap = Bitmap.createBitmap(brightBitmap.getWidth(),
                brightBitmap.getHeight(), brightBitmap.getConfig());
        Canvas glowCavas = new Canvas(glowBitmap);

        ColorMatrix glowMatrix = new ColorMatrix();
        Paint glowPaint = new Paint();
        glowPaint
                .setColorFilter(new ColorMatrixColorFilter(
                        glowMatrix));
        glowCavas.drawBitmap( glowMatrixBitmap, 0, 0, glowPaint);
    }

    /**
     * Hue bar runs 0..450 with a default of 225, which callhugandsat turns into 0 degrees.
     */
    private void hue() {
        ll_Hue_Panel = findViewById(R.id.ll_Hue_Panel);
        huebar = findViewById(R.id.huebar);

        huebar.setMax(450);
        huebar.setProgress(225);
        mutableBitmap = EditImageActivity.bit.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas( mutableBitmap);
        paint = new Paint();

        huebar.setOnSeekBarChangeListener(new seekall());
    }

    /**
     * Lightness bar runs 0..450 with a default of 200, which lightbarpannel turns into an offset
     * of progress - 200, ranging -200..+250.
     */
    private void light() {
        ll_Lightness_Panel = findViewById(R.id.ll_Lightness_Panel);
        lightbar = findViewById(R.id.lightbar);

        lightbar.setMax(450);
        lightbar.setProgress(200);
        lightbar.setOnSeekBarChangeListener(new seekall());

    }

    /**
     * Last stage: scales channels by the RGB bars, then adds the lightness offset, and shows the
     * result. It reads glowBitmap, so glowpannal must run first.
     */
    private void lightbarpannel(){
      // Works out to progress - 200: the default 200 gives 0, progress 0 gives -200, which pushes
      // channels near black, and 450 gives +250.
      float  b = (lightbar.getProgress() +100) - 300;
        lightMatrix[4] = b;
        lightMatrix[9] = b;
        lightMatrix[14] = b;


        seekR = redbar.getProgress();
        seekG = greenbar.getProgress();
        seekB = bluebar.getProgress();

        // Scales each channel by its bar / 255: the defaults of 255 leave channels unscaled, and
        // above 255 a channel is raised (up to about 2x at 512).
        ColorMatrix rgbScale = new ColorMatrix();
        rgbScale.setScale(seekR / 255f, seekG / 255f, seekB / 255f, 1);

        // The scale is drawn into lightBitmap first and the offset is applied in a second pass, so
        // the offset is added after scaling.
        Bitmap lightBitmap = Bitmap.createBitmap(glowBitmap.getWidth(),
                glowBitmap.getHeight(), glowBitmap.getConfig());
        Canvas colorlightCavas = new Canvas(lightBitmap);

        Paint lightPaint = new Paint();
        lightPaint.setColorFilter(new ColorMatrixColorFilter(rgbScale));
        colorlightCavas.drawBitmap(glowBitmap, 0, 0, lightPaint);

        rgbBitmap = Bitmap.createBitmap(glowBitmap.getWidth(),
                glowBitmap.getHeight(), glowBitmap.getConfig());
        Canvas RgbCavas = new Canvas(rgbBitmap);

        ColorMatrix rgbmatrix = new ColorMatrix(lightMatrix);
        Paint RgbPaint = new Paint();
        RgbPaint.setColorFilter(new ColorMatrixColorFilter(
                rgbmatrix));
        RgbCavas.drawBitmap(lightBitmap, 0, 0, RgbPaint);
        // Replaces the shown bitmap. The temperature color filter set on this view by tempseek
        // stays in effect across setImageBitmap.
        adjust_iv_Original_Image.setImageBitmap(rgbBitmap);


    }

    /**
     * Saturation bar runs 0..475 with a default of 237.
     */
    private void sat() {
        ll_Saturation_Panel = findViewById(R.id.ll_Saturation_Panel);
        satbar = findViewById(R.id.satbar);

        satbar.setMax(475);
        satbar.setProgress(237);
        satbar.setOnSeekBarChangeListener(new seekall());
    }

    /**
     * temprature fills Globals.temp before the listener is attached, so tempseek always finds the
     * table filled. This bar only changes the view's filter and never reruns the chain, and chain
     * reruns never touch the filter.
     */
    private void temp() {
        temprature();
        ll_Temp_Panel = findViewById(R.id.ll_Temp_Panel);
        tempbar = findViewById(R.id.tempbar);
        tempbar.setMax(100);
        tempbar.setProgress(50);
        tempbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tempseek();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Thirty-seven RGB multipliers. From index 0 to 17, blue is 255 and red and green rise; index
     * 18 is (255, 255, 255); after it, red is 255 and green and blue fall, with blue reaching 72
     * at index 36.
     */
    private void temprature() {
        // Globals.temp is refilled, so it holds just these 37 entries however often this runs.
        Globals.temp.clear();
        Globals.temp.add(new Model(161, 183, 255));
        Globals.temp.add(new Model(166, 187, 255));
        Globals.temp.add(new Model(171, 191, 255));
        Globals.temp.add(new Model(176, 195, 255));
        Globals.temp.add(new Model(181, 199, 255));

        Globals.temp.add(new Model(186, 203, 255));
        Globals.temp.add(new Model(191, 207, 255));
        Globals.temp.add(new Model(196, 210, 255));
        Globals.temp.add(new Model(201, 214, 255));
        Globals.temp.add(new Model(206, 217, 255));

        Globals.temp.add(new Model(211, 221, 255));
        Globals.temp.add(new Model(216, 224, 255));
        Globals.temp.add(new Model(221, 228, 255));
        Globals.temp.add(new Model(227, 232, 255));
        Globals.temp.add(new Model(236, 238, 255));

        Globals.temp.add(new Model(241, 241, 255));
        Globals.temp.add(new Model(247, 245, 255));
        Globals.temp.add(new Model(254, 250, 255));
        Globals.temp.add(new Model(255, 255, 255));
        Globals.temp.add(new Model(255, 248, 248));

        Globals.temp.add(new Model(255, 244, 242));
        Globals.temp.add(new Model(255, 243, 234));
        Globals.temp.add(new Model(255, 240, 228));
        Globals.temp.add(new Model(255, 235, 220));
        Globals.temp.add(new Model(255, 232, 213));

        Globals.temp.add(new Model(255, 231, 204));
        Globals.temp.add(new Model(255, 223, 194));
        Globals.temp.add(new Model(255, 219, 186));
        Globals.temp.add(new Model(255, 215, 177));
        Globals.temp.add(new Model(255, 209, 163));

        Globals.temp.add(new Model(255, 204, 153));
        Globals.temp.add(new Model(255, 199, 143));
        Globals.temp.add(new Model(255, 193, 132));
        Globals.temp.add(new Model(255, 187, 120));
        Globals.temp.add(new Model(255, 177, 101));

        Globals.temp.add(new Model(255, 169, 87));
        Globals.temp.add(new Model(255, 161, 72));


    }

    /**
     * Looks up the tint for the bar position and applies it to the image view as a per-channel
     * scale.
     */
    private void tempseek(){
        // The bar's 0..100 divided by 2.78 and rounded gives 0..36, matching the 37 entries:
        // 100/2.78 ≈ 35.97 rounds to 36, and the default 50 gives 17.99, which rounds to 18, the
        // (255, 255, 255) entry that leaves the image unchanged.
        tempid = (int) Math.round(tempbar.getProgress() /2.78);
        int temp1 = ((Model) Globals.temp.get(tempid)).getRed();
        int temp2 = ((Model) Globals.temp.get(tempid)).getGreen();
        int temp3 = ((Model) Globals.temp.get(tempid)).getBlue();


       // Diagonal matrix scaling each channel by its entry/255 with alpha unchanged: an entry of
       // 255 keeps that channel, and lower entries dim it.
       colormatrix = new ColorMatrix();
        colormatrix.set(new float [] {
                (float)temp1/255, 0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, (float)temp2/255, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, (float)temp3/255, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f
        });


        // Applied as a view filter, not drawn into a bitmap, so the compare image and the chain
        // bitmaps are unaffected; getbitmap still captures it when Next is pressed.
        adjust_iv_Original_Image.setColorFilter(new ColorMatrixColorFilter(colormatrix));
    }

    /**
     * Vibrance bar runs 0..10 with a default of 1, so every chain run applies at least a 1% boost
     * unless the user drags it to 0.
     */
    private void vib() {
        ll_Vibrance_Panel = findViewById(R.id.ll_Vibrance_Panel);
        Vibrancebar = findViewById(R.id.Vibrancebar);

        Vibrancebar.setMax(10);
        Vibrancebar.setProgress(1);
        Vibrancebar.setOnSeekBarChangeListener(new seekall());
    }
    /**
     * Used by every bar except tempbar; any progress change, whether from the user or from code,
     * reruns the whole chain.
     */
    private class seekall implements SeekBar.OnSeekBarChangeListener {


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Allseekcall();



        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Runs the four stages in dependency order; each reads the bitmap field written by the stage
     * before it. Those fields are null until their stage first runs, so a reordered call would hit
     * a null or stale bitmap. One change allocates eight full-size bitmaps.
     */
    private void Allseekcall(){
        callhugandsat();
        briandcont();
        glowpannal();
         lightbarpannel();

    }
    /**
     * Appends a hue rotation that keeps luminance. The weights 0.213 + 0.715 + 0.072 sum to 1, and
     * the sin coefficients in each row cancel, so each row sums to 1 and greys stay grey at any
     * angle.
     */
    public void adjustHue(ColorMatrix cm, float value){
        // Converts degrees to radians after clamping to ±180. The bar gives progress - 225, a
        // range of -225..225. The default progress of 225 yields 0 degrees, and at 0 no matrix is
        // concatenated.
        value = cleanValue(value, 180f) / 180f * (float) Math.PI;
        if (value != 0) {
            float cosVal = (float) Math.cos(value);
            float sinVal = (float) Math.sin(value);
            float lumR = 0.213f;
            float lumG = 0.715f;
            float lumB = 0.072f;
            // Five rows are written, but ColorMatrix uses only the first 20 entries, so the last
            // row has no effect. At value = π, cos = -1 and sin = 0, so the red diagonal is 0.213
            // - 0.787 = -0.574.
            float[] mat = new float[]
                    {
                            lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                            lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                            lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                            0f, 0f, 0f, 1f, 0f,
                            0f, 0f, 0f, 0f, 1f };

            cm.postConcat(new ColorMatrix(mat));
        }
    }

    /**
     * Uses postConcat, so vibrance is applied after the hue rotation in colormatrix1.
     */
    public void adjustvibration(ColorMatrix cm,float vibrancevalue){
        // A saturation matrix with the factor 1 + progress / 100 (1 - unSat): progress 0 leaves
        // the image as it is, the default 1 raises saturation by 1% and 10 by 10%. Each row sums
        // to about 1, so greys stay grey.
        float normalizedValue = vibrancevalue / 100;
        // unSat works out to -normalizedValue; at progress 10 it is -0.1, so the red diagonal is 1
        // + 0.1 - 0.02999 ≈ 1.07.
        float unSat = 1 - ( 1 + normalizedValue);
        float redC = 0.2999f;
        float greenC = 0.587f;
        float blueC = 0.114f;
        float xr = unSat * redC;
        float xg = unSat * greenC;
        float xb = unSat * blueC;
        float[] mat = new float[]{1 - unSat + xr ,xg,xb,0,0,
                xr,1 - unSat + xg,xb,0,0,
                xr,xg,1 - unSat + xb,0,0,
                0,0,0,1,0,
                0,0,0,0,1};
                cm.postConcat(new ColorMatrix(mat));
    }

    @Override
    public void onClick(View v) {
        // Starts the panel 200 px below its place and slides it up; a new animation is built on
        // each click.
        Animation animate = new TranslateAnimation(0, 0, 200, 0); // values are in pixels
        switch (v.getId()) {
            // Leaves without writing anything back to EditImageActivity.bit.
            case R.id.adjust_Back:
                finish();
                break;
            case R.id.adjust_Next:
                // Captures the whole frame as displayed, temperature filter included, and hands it
                // back through the static field before closing.
                EditImageActivity.bit=getbitmap(adjust_fl_Main);
                finish();
                break;
            // Each tool case follows the same order: reset every tint, highlight this tool, hide
            // all panels, show this panel, then slide the list panel up over 500 ms.
            case R.id.lll_Hue:
                callallcolor();
                ll_Hue.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Hue.setTextColor(getResources().getColor(R.color.custom_main));
                allVisibial();

                ll_Hue_Panel.setVisibility(View.VISIBLE);
                animate.setDuration(500);
                animate.setFillAfter(true); // if set false then view would reset to its previous state
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(animate);
                break;
            case R.id.lll_Glow:
                callallcolor();
                ll_Glow.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Glow.setTextColor(getResources().getColor(R.color.custom_main));
                allVisibial();
                ll_Glow_Panel.setVisibility(View.VISIBLE);
                animate.setDuration(500);
                animate.setFillAfter(true); // if set false then view would reset to its previous state
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(animate);
                break;
            case R.id.lll_RGB:
                callallcolor();
                ll_RGB.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_RGB.setTextColor(getResources().getColor(R.color.custom_main));
                allVisibial();
                ll_RGB_Panel.setVisibility(View.VISIBLE);
                animate.setDuration(500);
                animate.setFillAfter(true); // if set false then view would reset to its previous state
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(animate);

                break;
            case R.id.lll_Vibrance:
                callallcolor();
                ll_Vibrance.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Vibrance.setTextColor(getResources().getColor(R.color.custom_main));
                allVisibial();
                ll_Vibrance_Panel.setVisibility(View.VISIBLE);
                animate.setDuration(500);
                animate.setFillAfter(true); // if set false then view would reset to its previous state
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(animate);

                break;
            case R.id.lll_Lightness:
                callallcolor();
                ll_Lightness.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Lightness.setTextColor(getResources().getColor(R.color.custom_main));
                allVisibial();
                ll_Lightness_Panel.setVisibility(View.VISIBLE);
                animate.setDuration(500);
                animate.setFillAfter(true); // if set false then view would reset to its previous state
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(animate);

                break;
            case R.id.lll_Sat:
                callallcolor();
                ll_Sat.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Sat.setTextColor(getResources().getColor(R.color.custom_main));
                allVisibial();
                ll_Saturation_Panel.setVisibility(View.VISIBLE);
                animate.setDuration(500);
                animate.setFillAfter(true); // if set false then view would reset to its previous state
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(animate);

                break;
            case R.id.lll_Br:
                callallcolor();
                ll_Br.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Br.setTextColor(getResources().getColor(R.color.custom_main));
                allVisibial();
                ll_Bright_Panel.setVisibility(View.VISIBLE);
                animate.setDuration(500);
                animate.setFillAfter(true); // if set false then view would reset to its previous state
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(animate);
                break;
            case R.id.lll_Temp:
                callallcolor();
                ll_Temp.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Temp.setTextColor(getResources().getColor(R.color.custom_main));
                allVisibial();
                ll_Temp_Panel.setVisibility(View.VISIBLE);
                animate.setDuration(500);
                animate.setFillAfter(true); // if set false then view would reset to its previous state
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(animate);
                break;
            case R.id.lll_Cont:
                callallcolor();
                ll_Cont.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Cont.setTextColor(getResources().getColor(R.color.custom_main));
                allVisibial();
                ll_Contrast_Panel.setVisibility(View.VISIBLE);
                animate.setDuration(500);
                animate.setFillAfter(true); // if set false then view would reset to its previous state


                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                fl_ListPanel.startAnimation(animate);
                break;

        }
    }

    /**
     * EditImageActivity.bit must already hold the source image, because Bind and its setup calls
     * read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust);
        // adjustbit1 is the same object, not a copy; the chain only reads it.
        adjustbit=EditImageActivity.bit;
        adjustbit1=adjustbit;
        Bind();

        // Starts every tool icon and label in white, with no panel highlighted.
        callallcolor();
    }
}
