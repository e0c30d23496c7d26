/*
 * Runs the launcher screen. Start sends an ACTION_PICK for any image. onActivityResult decodes the
 * chosen content into a bitmap, stores it in EditImageActivity.bit and starts the editor. Back
 * opens ExitActivity instead of leaving. The app list follows the same cycle as the exit screen: a
 * connectivity receiver is held from resume to pause, setNetworkdetail shows the cached splash
 * list and requests a new one, and OnAppListReceived stores replies in Globals by their exit flag.
 */
package photography.video.tool.womanphotomakeup.SplashExit.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;

import photography.video.tool.womanphotomakeup.Activity.EditImageActivity;
import photography.video.tool.womanphotomakeup.Activity.MycreationActivity;
import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.adapter.AppListAdapterSplash;
import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;
import photography.video.tool.womanphotomakeup.SplashExit.model.AppList;
import photography.video.tool.womanphotomakeup.SplashExit.parser.AppListJSONParser;
import photography.video.tool.womanphotomakeup.SplashExit.reciever.NetworkChangeReceiver;

/**
 * The launcher screen: Start picks a photo for the editor, My Creation lists the saved images,
 * and a list of apps from the app-list service refreshes when the network comes up.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    /**
     * The request code matched in onActivityResult; results from any other request are ignored.
     */
    private static final int PICK_IMAGE = 1;

    public static String rateID;

    private RecyclerView rv_SplashApps;
    private AppListJSONParser objAppListJSONParser;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        objAppListJSONParser = new AppListJSONParser();
        rv_SplashApps = findViewById(R.id.rv_SplashApps);
        rv_SplashApps.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, MycreationActivity.class));
            }
        });
        findViewById(R.id.btnPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, WebActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early on cancel, on another request's result, or on a result without a URI, so
        // the editor opens only with a decoded photo.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap picked = null;
        // Try-with-resources closes the stream. decodeStream returns null for data it cannot
        // decode, and any exception from opening or decoding is only logged. In both cases picked
        // stays null and the toast below reports it.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            picked = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (picked == null) {
            Toast.makeText(this, "Image not loaded", Toast.LENGTH_SHORT).show();
            return;
        }
        // The full bitmap travels through the static field, not as an intent extra; the editor
        // reads it in onResume.
        EditImageActivity.bit = picked;
        startActivity(new Intent(this, EditImageActivity.class));
    }

    @Override
    public void onBackPressed() {
        // The splash is not finished here, so ExitActivity's No, which only finishes itself, lands
        // back on this screen.
        startActivity(new Intent(this, ExitActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As on the exit screen, the receiver lives only from resume to the matching pause.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * Called when connectivity changes: the cached list shows at once, and a fresh one is asked for.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // A cached list shows first, so the screen is not empty while waiting; with an empty
            // cache nothing shows until the reply arrives.
            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            }
            // The false flag marks this request as the splash list.
            objAppListJSONParser.SelectAllApps(this, Globals.splashstr, false);
        }
    }

    private void setRecyclerView(ArrayList<AppList> appLists) {
        rv_SplashApps.setAdapter(new AppListAdapterSplash(this, appLists));
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit) {
        // A null reply becomes an empty list, so the Globals lists never become null here.
        ArrayList<AppList> received = appLists != null ? appLists : new ArrayList<AppList>();
        if (isExit) {
            // An exit reply is only cached; ExitActivity shows it at once from Globals in its own
            // setNetworkdetail.
            Globals.exitAppList = received;
        } else {
            Globals.splashAppList = received;
            setRecyclerView(received);
        }
    }
}
