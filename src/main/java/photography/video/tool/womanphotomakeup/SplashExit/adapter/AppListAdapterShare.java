/*
 * Feeds ShareActivity's horizontal strip of promoted apps. It inflates share_item cells and shows
 * each app's name and a center-cropped icon through Glide. Tapping a card opens the app's URL with
 * ACTION_VIEW. The list is held by reference, so it reflects the same Globals.shareFourList that
 * ShareActivity fills and reverses.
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

public class AppListAdapterShare extends RecyclerView.Adapter<AppListAdapterShare.AppListViewHolder> {
    ArrayList<AppList> appLists = new ArrayList<AppList>();
    Context context;
    View view;
    LayoutInflater layoutInflater;

    public AppListAdapterShare(Context a, ArrayList<AppList> appLists) {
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
        view = layoutInflater.inflate(R.layout.share_item, parent, false);
        return new AppListViewHolder(view);
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;
        CardView cardView;

        /**
         * The click listener is set once per holder, while the row a holder shows changes as views
         * are recycled.
         */
        public AppListViewHolder(final View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtName);
            imageView = itemView.findViewById(R.id.imgLogo);
            cardView = itemView.findViewById(R.id.card_view);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The row is looked up with getAdapterPosition at click time, so the tap
                        // opens the app currently bound to this holder, not the one bound when the
                        // holder was created. If no app can open the URL, the exception becomes a
                        // toast.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }
}
