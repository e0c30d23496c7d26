/*
 * Lists font asset paths in a RecyclerView, drawing each row's text in its own typeface, and
 * reports taps to a listener by position. The highlight follows selectedFont, which only changes
 * when the caller calls selectFont with the chosen path. selectFont then rebinds every row, so the
 * old row returns to white and the new one gets the highlight color.
 */
package photography.video.tool.womanphotomakeup.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import photography.video.tool.womanphotomakeup.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    Context context;
    /**
     * Each entry is a path inside the app's assets, passed straight to Typeface.createFromAsset.
     * Its length is the row count.
     */
    String[] fontlists;
    OnrvtextfontItemClick objOnrvItemClick;
    private String selectedFont;

    public FontAdapter(Context context, OnrvtextfontItemClick objOnrvItemClick, String[] fontlists) {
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

        // The typeface is loaded from assets again on every bind, including rebinds from
        // selectFont, rather than cached per entry.
        holder.tv_textfontitems.setTypeface(Typeface.createFromAsset(context.getAssets(), fontlists[position]));

        // Matching compares path strings, so two entries with the same path are both highlighted.
        // A null selection highlights none.
        if(selectedFont != null && selectedFont.equals(fontlists[position])){
            holder.selectedfont.setBackgroundColor(Color.parseColor("#df551f"));
        }else {
            holder.selectedfont.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // The captured position is the bind-time index into fontlists. The receiver must map it
        // back to a font itself.
        holder.tv_textfontitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objOnrvItemClick.OnTextFontItemClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.font_items, parent, false);

        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_textfontitems;
        View selectedfont;

        public ViewHolder(View view) {
            super(view);
            tv_textfontitems = view.findViewById(R.id.tv_textfontitem);
            selectedfont = view.findViewById(R.id.selectedfont);
        }
    }

    public interface OnrvtextfontItemClick {
        void OnTextFontItemClick(int position);
    }


    /**
     * The whole list is rebound because the previously highlighted row is not remembered
     * separately.
     */
    public void selectFont(String font){
        this.selectedFont = font;
        notifyDataSetChanged();
    }

}
