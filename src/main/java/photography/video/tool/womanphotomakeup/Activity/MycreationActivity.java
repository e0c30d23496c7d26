/*
 * Lists the PNG files found directly in the app folder under external storage, sorted by path, in
 * a two-column grid. The adapter reports taps by position, and each callback maps that position
 * back into the same images list to view, share or delete the file.
 */
package photography.video.tool.womanphotomakeup.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import photography.video.tool.womanphotomakeup.Adapter.MycreationAdapter;
import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;

/**
 * My Creation: the PNG images saved in the app's folder, each to open, share or delete.
 */
public class MycreationActivity extends AppCompatActivity implements MycreationAdapter.OnrvgalleyItemClick {
    private final ArrayList<String> images = new ArrayList<>();
    private MycreationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        // As on the share screen: file URIs are handed to other apps.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty.
        File[] files = new File(Environment.getExternalStorageDirectory(), Globals.APP_NAME).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the .png suffix is checked, and the check is case-sensitive; subfolders are
                // not searched.
                if (file.getName().endsWith(".png")) {
                    images.add(file.getAbsolutePath());
                }
            }
        }
        // The editor's names are fixed-width timestamps in one folder, so sorting the paths puts
        // the oldest of those files first.
        Collections.sort(images);

        RecyclerView list = findViewById(R.id.rv_Mycreation);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MycreationAdapter(this, this, images);
        list.setAdapter(adapter);
    }

    private Uri uriAt(int position) {
        return Uri.fromFile(new File(images.get(position)));
    }

    @Override
    public void OnGalleyImageItemClick(int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriAt(position), "image/*");
        startActivity(intent);
    }

    @Override
    public void OnGalleyShareItemClick(int position) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uriAt(position));
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    @Override
    public void OnGalleyDeleteItemClick(int position) {
        // The path leaves the list whatever delete returns, so the grid drops the row either way.
        new File(images.remove(position)).delete();
        // Every row is bound again, so the positions the rows report stay right.
        adapter.notifyDataSetChanged();
    }
}
