/*
 * Lists font asset paths, rendering each row's text in its own typeface, and forwards taps to a
 * TextfontItemClick listener as a row position. It keeps no selected state, so rows never change
 * appearance after a tap. The caller maps the index back to a font using the array it supplied.
 */
package photography.video.tool.womanphotomakeup.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import photography.video.tool.womanphotomakeup.R;

public class TextFontAdapter extends RecyclerView.Adapter<TextFontAdapter.ViewHolder> {
    Context context;
    /**
     * Each entry is a path inside the app's assets. The array length is the row count.
     */
    String[] fontlists;
    TextfontItemClick objOnrvItemClick;


    public TextFontAdapter(Context context, TextfontItemClick objOnrvItemClick, String[] fontlists) {
        this.context = context;
        this.objOnrvItemClick = objOnrvItemClick;
        this.fontlists = fontlists;
    }

    @Override
    public int getItemCount() {
        return fontlists.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Typeface.createFromAsset reads the font again on every bind. A path not present in
        // assets makes this bind fail.
        holder.tv_textfontitems.setTypeface(Typeface.createFromAsset(context.getAssets(), fontlists[position]));

        // The listener captures this bind's position, so the index reflects the row's current
        // binding.
        holder.tv_textfontitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objOnrvItemClick.textFontItemClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.textfont_items, parent, false);

        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_textfontitems;

        public ViewHolder(View view) {
            super(view);
            tv_textfontitems = view.findViewById(R.id.tv_textfontitem);
        }
    }

    /**
     * Only the position is delivered, not the font path.
     */
    public interface TextfontItemClick {
        void textFontItemClick(int position);
    }
}
