/*
 * Supplies the cells of a list-style view with promoted apps. Each cell shows a name and an icon
 * loaded by Glide and plays a zoom animation. Views are reused through a ViewHolder kept in the
 * view's tag. The list passed in is held by reference.
 */
package photography.video.tool.womanphotomakeup.SplashExit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.model.AppList;

public class AppListAdapterBack extends BaseAdapter {
    ArrayList<AppList> appLists = new ArrayList<AppList>();
    private static LayoutInflater inflater = null;
    private Activity activity;
    int width;

    public AppListAdapterBack(Activity a, ArrayList<AppList> appLists) {
        activity = a;
        this.appLists = appLists;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return appLists.size();
    }

    /**
     * Returns the position itself, not the AppList at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recomputed on every call, but applied only when a cell is first inflated. Reused cells
        // keep the width they were given then.
        width = activity.getResources().getDisplayMetrics().widthPixels;

        ViewHolder holder;
        if (convertView == null) {
            final LayoutInflater li = LayoutInflater.from(activity);
            convertView = li.inflate(R.layout.list_appstore_back, parent, false);

            // Each new cell is one third of the screen width. On a 1080-pixel screen that is 360
            // pixels, with height set by its content.
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(width / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(param);

            holder = new ViewHolder();
            holder.llApp = convertView.findViewById(R.id.llApp);
            holder.imgLogo = convertView.findViewById(R.id.imgLogo);
            holder.txtName = convertView.findViewById(R.id.txtName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setText(appLists.get(position).getAppName());
        Glide.with(activity).load(appLists.get(position).getAppImage()).placeholder(R.mipmap.appicon).into(holder.imgLogo);

        // The animation restarts every time a cell is bound, including when a reused view is given
        // a new position.
        holder.llApp.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoominout));
        System.gc();
        return convertView;
    }

    static class ViewHolder {
        LinearLayout llApp;
        ImageView imgLogo;
        TextView txtName;
    }
}
