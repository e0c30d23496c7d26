/*
 * Shows an array of color strings as swatches in a RecyclerView and reports taps back to a
 * listener by row position. The listener receives only the index, so it must read the color from
 * its own copy of the same array. A tap does not move the highlight by itself: the caller calls
 * selectColor with the chosen string, which stores it and redraws every row so the matching row's
 * marker view changes color.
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

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    Context context;
    /**
     * Each entry must be a string Color.parseColor accepts, such as "#RRGGBB". Its length is the
     * row count.
     */
    String[] colorLists;
    OnrvtextcolorItemClick objOnrvItemClick;
    /**
     * Null until selectColor is first called, so no row is highlighted at the start.
     */
    private String selectedColor;


    public ColorAdapter(Context context, OnrvtextcolorItemClick objOnrvItemClick, String[] colorLists) {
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

        // Color.parseColor throws IllegalArgumentException on an unparseable string, so one bad
        // entry fails the bind of that row.
        holder.iv_textcoloritem.setBackgroundColor(Color.parseColor(colorLists[position]));

        // The match is by string value, not by position, so a color listed twice highlights both
        // rows. A differently written form of the same color, such as lower versus upper case hex,
        // does not match.
        if (selectedColor != null && selectedColor.equals(colorLists[position])) {
            holder.selectedcolor.setBackgroundColor(Color.parseColor("#df551f"));
        } else {
            holder.selectedcolor.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // A new listener is attached on every bind and captures this bind's position, so the index
        // reported is the one the row was last bound with.
        holder.iv_textcoloritem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objOnrvItemClick.OnTextColorItemClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.colors_items, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_textcoloritem;
        View selectedcolor;

        public ViewHolder(View view) {
            super(view);
            iv_textcoloritem = view.findViewById(R.id.iv_textcolortitem);
            selectedcolor = view.findViewById(R.id.selectedcolor);

        }
    }

    public interface OnrvtextcolorItemClick {
        void OnTextColorItemClick(int position);
    }

    /**
     * notifyDataSetChanged rebinds all rows because the old highlighted row is not tracked and
     * must also be reset to white. The listener is not called from here.
     */
    public void selectColor(String color) {
        this.selectedColor = color;
        notifyDataSetChanged();
    }


}
