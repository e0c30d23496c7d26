/*
 * Lists saved image files in a RecyclerView. Each row shows the image, its size in kilobytes, and
 * share and delete buttons. All three tap targets pass only the row position to one
 * OnrvgalleyItemClick listener, which must resolve it against the same list this adapter was
 * given. The adapter never changes the list itself: after the listener deletes an entry, the owner
 * must update the list and notify the adapter.
 */
package photography.video.tool.womanphotomakeup.Adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;

public class MycreationAdapter extends RecyclerView.Adapter<MycreationAdapter.ViewHolder> {
    ArrayList<String> imagegallary = new ArrayList<>();
    Context context;
    MycreationAdapter.OnrvgalleyItemClick objOnrvItemClick;
    /**
     * This is the caller's list itself, stored by reference and not copied. Later changes to it
     * show up in getItemCount and binds only after the adapter is notified.
     */
    ArrayList<String> IMAGEALLARY;
    SparseBooleanArray mSparseBooleanArray;
    private static LayoutInflater inflater = null;
    private int imageSize;
    private Activity dactivity;
    View vi;
    MediaMetadataRetriever metaRetriever;


    public MycreationAdapter(Context context, MycreationAdapter.OnrvgalleyItemClick objOnrvItemClick, ArrayList<String> IMAGEALLARY) {
        this.context = context;
        this.objOnrvItemClick = objOnrvItemClick;
        this.IMAGEALLARY = IMAGEALLARY;
        // The capacity comes from imagegallary, which is always empty at this point, so the array
        // starts at capacity zero.
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }

    @Override
    public int getItemCount() {
        return IMAGEALLARY.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        int gridWidth = context.getResources().getDisplayMetrics().widthPixels;

        // The same string is treated here as a URI and below as a File path.
        holder.iv_creationimage.setImageURI(Uri.parse(IMAGEALLARY.get(position)));

        holder.iv_creationimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener is recreated per bind and captures that bind's position as an
                // index into IMAGEALLARY.
                objOnrvItemClick.OnGalleyImageItemClick(position);
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objOnrvItemClick.OnGalleyShareItemClick(position);
            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objOnrvItemClick.OnGalleyDeleteItemClick(position);
            }
        });

        File sdCardRoot = Environment.getExternalStorageDirectory();
        File yourDir = new File(sdCardRoot.getAbsolutePath() + "/" + Globals.APP_NAME);

        // The name is built from the current time at bind, not from the item being bound. Two rows
        // bound within the same second get the same name.
        String currentDateTimeString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = currentDateTimeString + ".png";

        File from = new File(yourDir, fileName);
        File to = new File(yourDir, fileName);

        from.renameTo(to);

        // holder.name therefore reflects bind time rather than the displayed file.
        holder.name = Globals.APP_NAME + " " + fileName;

        File imageFile = new File(IMAGEALLARY.get(position));
        // File.length() returns bytes (0 if the file is missing), and integer division truncates.
        // For example, 1500 bytes gives 1 KB, and anything under 1024 bytes shows 0 KB.
        int file_size = (int) (imageFile.length() / 1024);
        holder.img_size.setText(String.valueOf(file_size) + " " + "KB");

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mycreation_items, parent, false);

        return new ViewHolder(itemView);
    }

    /**
     * Of the extra fields, only name is assigned by the code here. size1 and size are never set.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_creationimage, imgShare, imgDelete;
        String name;
        String size1;
        int size;
        TextView img_size;

        public ViewHolder(View view) {
            super(view);

            iv_creationimage = view.findViewById(R.id.iv_creationimage);
            imgShare = view.findViewById(R.id.imgShare);
            img_size = view.findViewById(R.id.img_size);
            imgDelete = view.findViewById(R.id.imgDelete);
        }
    }

    /**
     * All three callbacks receive the bind-time row position, not the path.
     */
    public interface OnrvgalleyItemClick {
        void OnGalleyImageItemClick(int position);
        void OnGalleyShareItemClick(int position);
        void OnGalleyDeleteItemClick(int position);
    }

}
