/*
 * Shows an array of color strings as plain swatches and forwards the tapped row's position to a
 * TextcolorItemClick listener. Unlike the highlighting color list, it keeps no selection state, so
 * rows look the same before and after a tap. The listener must look up the color in its own array.
 */
package photography.video.tool.womanphotomakeup.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import photography.video.tool.womanphotomakeup.R;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ViewHolder>{
    Context context;
    /**
     * Entries must be strings accepted by Color.parseColor. The array length sets the row count.
     */
    String[] colorLists;
    TextColorAdapter.TextcolorItemClick objOnrvItemClick;



    public TextColorAdapter(Context context, TextcolorItemClick objOnrvItemClick, String[] colorLists) {
        this.context = context;
        this.objOnrvItemClick = objOnrvItemClick;
        this.colorLists = colorLists;

    }

    @Override
    public int getItemCount() {
        return colorLists.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // An unparseable string makes Color.parseColor throw IllegalArgumentException while this
        // row binds.
        holder.iv_textcoloritem.setBackgroundColor(Color.parseColor(colorLists[position]));
        // A fresh listener is attached per bind, capturing that bind's position.
        holder.iv_textcoloritem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                objOnrvItemClick.textColorItemClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.textcolors_items, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_textcoloritem;

        public ViewHolder(View view) {
            super(view);
            iv_textcoloritem = view.findViewById(R.id.iv_textcolortitem);

        }
    }

    /**
     * Only the index is passed, so the caller must hold the same colorLists to resolve it.
     */
    public interface TextcolorItemClick {
        void textColorItemClick(int position);
    }
}
