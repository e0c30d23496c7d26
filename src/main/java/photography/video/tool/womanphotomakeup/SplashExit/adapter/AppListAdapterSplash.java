/*
 * Feeds a RecyclerView of promoted apps on the splash side. It inflates list_appstore_main cells
 * and shows each app's name and a center-cropped icon through Glide. Tapping a card opens the
 * app's URL with ACTION_VIEW. The list is held by reference, so changes made to it elsewhere
 * appear after the view is notified or rebuilt.
 */
package photography.video.tool.womanphotomakeup.SplashExit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.model.AppList;

public class AppListAdapterSplash extends RecyclerView.Adapter<AppListAdapterSplash.AppListViewHolder> {
    ArrayList<AppList> appLists = new ArrayList<AppList>();
    Context context;
    View view;
    LayoutInflater layoutInflater;


    public AppListAdapterSplash(Context a, ArrayList<AppList> appLists) {
        context = a;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.nameView.setText(appLists.get(position).getAppName());
        // Glide shows the app icon placeholder until the image arrives, and asBitmap loads the
        // image as a still bitmap.
        Glide.with(context).load(appLists.get(position).getAppImage()).asBitmap().centerCrop().placeholder(R.mipmap.appicon).into(holder.imageView);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The last inflated view is kept in a field, but each holder keeps its own itemView
        // reference.
        view = layoutInflater.inflate(R.layout.list_appstore_main, parent, false);
        return new AppListViewHolder(view);
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;
        CardView cardView;

        /**
         * Each holder registers its click listener once, here, while the row it shows changes as
         * views are recycled.
         */
        public AppListViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtName);
            imageView = itemView.findViewById(R.id.imgLogo);
            cardView = itemView.findViewById(R.id.card_view);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // getAdapterPosition is read when the card is tapped, so the URL opened
                        // belongs to the row the holder currently shows. If no app handles the
                        // URL, startActivity throws ActivityNotFoundException and a toast is shown
                        // instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }
}
