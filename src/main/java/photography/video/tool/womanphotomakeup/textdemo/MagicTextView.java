package photography.video.tool.womanphotomakeup.textdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

// SKELETON: to be written under the text-art issue.
public class MagicTextView extends EditText {

    public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGradient(int color1, int color2, int color3) {
    }

    public void addOuterShadow(float r, float dx, float dy, int color) {
    }

    public void clearOuterShadows() {
    }

    public void addInnerShadow(float r, float dx, float dy, int color) {
    }

    public void clearInnerShadows() {
    }

    public void setOuterStroke(float width, int color) {
    }

    public float getStrokeWidth() {
        return 0;
    }

    public void removeinnerstroke() {
    }
}
