/*
 * Runs the photo editor. SplashActivity puts the picked bitmap in the static field bit, and
 * onResume shows it. The Text and Sticker buttons add TextArt and ClipArt boxes as children of the
 * frame layout. The field current holds the box added or clicked last: just_call fills the text
 * panel from it, the font and colour list callbacks restyle it, and Done writes the panel's text
 * back to it. Save calls disableAll on every box and draws the whole frame into a bitmap. It then
 * writes that bitmap as a timestamped PNG and hands the bitmap and its path to ShareActivity
 * through Globals.
 */
package photography.video.tool.womanphotomakeup.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import photography.video.tool.womanphotomakeup.Adapter.ColorAdapter;
import photography.video.tool.womanphotomakeup.Adapter.FontAdapter;
import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.activity.ShareActivity;
import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;
import photography.video.tool.womanphotomakeup.textdemo.ClipArt;
import photography.video.tool.womanphotomakeup.textdemo.TextArt;

/**
 * The editor: shows the picked photo in a frame that text boxes and stickers are added to, opens
 * Adjust, and saves the frame as a PNG before opening the share screen.
 */
public class EditImageActivity extends AppCompatActivity
        implements FontAdapter.OnrvtextfontItemClick, ColorAdapter.OnrvtextcolorItemClick {

    /**
     * Shared across the process. SplashActivity sets it before starting this screen, and it is
     * shown each time this screen resumes; a null value shows no image.
     */
    public static Bitmap bit;

    private RelativeLayout rl_Frame;
    private ImageView iv_Photo;
    private View ll_TextPanel;
    private EditText et_Text;
    private FontAdapter fontAdapter;
    private ColorAdapter colorAdapter;
    private String[] fonts;
    private String[] colors;
    // The text box or sticker touched last; the text panel edits it.
    private View current;

    /**
     * One listener serves every box. A click only makes that box the target of later panel edits;
     * it does not open the panel.
     */
    private final View.OnClickListener selectBox = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            current = view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        rl_Frame = findViewById(R.id.rl_Frame);
        iv_Photo = findViewById(R.id.iv_Photo);
        ll_TextPanel = findViewById(R.id.ll_TextPanel);
        et_Text = findViewById(R.id.et_Text);

        // The adapters and the two click callbacks index these same arrays, so a position reported
        // by a list maps straight to fonts[position] or colors[position].
        fonts = getResources().getStringArray(R.array.fonts);
        colors = getResources().getStringArray(R.array.colors);
        fontAdapter = new FontAdapter(this, this, fonts);
        colorAdapter = new ColorAdapter(this, this, colors);
        setList(R.id.rv_Fonts, fontAdapter);
        setList(R.id.rv_Colors, colorAdapter);

        findViewById(R.id.btnAdjust).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditImageActivity.this, AdjustActivity.class));
            }
        });
        findViewById(R.id.btnText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is added to the frame and made current before setLocation is called on
                // it.
                TextArt textArt = new TextArt(EditImageActivity.this);
                addBox(textArt);
                textArt.setLocation();
            }
        });
        findViewById(R.id.btnSticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBox(new ClipArt(EditImageActivity.this));
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a TextArt takes the panel's text. When current is a sticker or null, Done
                // just hides the panel.
                if (current instanceof TextArt) {
                    ((TextArt) current).setText(et_Text.getText().toString());
                }
                ll_TextPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both pickers are single horizontal rows.
     */
    private void setList(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    /**
     * A new box is appended above the earlier children and becomes current at once, so panel edits
     * go to it until another box is clicked.
     */
    private void addBox(View box) {
        box.setOnClickListener(selectBox);
        rl_Frame.addView(box);
        current = box;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only on create, so the view shows whatever bit holds each time
        // this screen comes back to the front, including after Adjust closes.
        iv_Photo.setImageBitmap(bit);
    }

    /**
     * Called by a text box on a double tap: opens the text panel for the current box.
     */
    public void just_call() {
        // When the current view is a sticker, or nothing has been added yet, the panel stays shut.
        if (!(current instanceof TextArt)) {
            return;
        }
        TextArt textArt = (TextArt) current;
        // The panel is loaded from the box, so editing starts from the box's present text, font
        // and colour.
        et_Text.setText(textArt.getText());
        fontAdapter.selectFont(textArt.getFontType());
        colorAdapter.selectColor(textArt.getTextColor());
        ll_TextPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnTextFontItemClick(int position) {
        // Ignored when no text box is current, so the highlight moves only when the font is really
        // applied.
        if (current instanceof TextArt) {
            ((TextArt) current).setFontType(fonts[position]);
            fontAdapter.selectFont(fonts[position]);
        }
    }

    @Override
    public void OnTextColorItemClick(int position) {
        if (current instanceof TextArt) {
            TextArt textArt = (TextArt) current;
            // setTextColor keeps the colour string that getTextColor gives back to the panel.
            textArt.setTextColor(colors[position]);
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, so
            // every entry of the colors array must be a parseable colour such as #RRGGBB.
            textArt.setColorText(Color.parseColor(colors[position]));
            colorAdapter.selectColor(colors[position]);
        }
    }

    private void save() {
        // Calls disableAll on each TextArt and ClipArt child before drawing, so the frame is
        // captured in that state. Other children, such as the photo, are left as they are.
        for (int i = 0; i < rl_Frame.getChildCount(); i++) {
            View child = rl_Frame.getChildAt(i);
            if (child instanceof TextArt) {
                ((TextArt) child).disableAll();
            } else if (child instanceof ClipArt) {
                ((ClipArt) child).disableAll();
            }
        }
        // The bitmap takes the frame's current laid-out size, so this must run after layout. A
        // width or height of 0 makes createBitmap throw.
        Bitmap frame = Bitmap.createBitmap(rl_Frame.getWidth(), rl_Frame.getHeight(), Bitmap.Config.ARGB_8888);
        rl_Frame.draw(new Canvas(frame));

        // The folder and name that MycreationAdapter uses for saved images.
        File dir = new File(Environment.getExternalStorageDirectory(), Globals.APP_NAME);
        // The pattern yyyyMMdd_HHmmss gives eight date digits, an underscore and six time digits.
        // Two saves in the same second get the same name, and the later one overwrites the
        // earlier.
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
        // The result of mkdirs is not checked. If the folder cannot be made, opening the stream
        // throws FileNotFoundException, which the catch below handles as an IOException.
        dir.mkdirs();
        // Try-with-resources closes the stream whether compress succeeds or throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On failure the method returns before touching Globals or starting the share screen.
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // Globals are set only after a successful write, just before ShareActivity starts and
        // shows finalBitmap.
        Globals.finalBitmap = frame;
        Globals.url = file.getAbsolutePath();
        startActivity(new Intent(this, ShareActivity.class));
    }
}
