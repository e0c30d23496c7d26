/*
 * Shows the exit screen. Yes finishes this activity and every activity below it in the task. While
 * the screen is resumed, a NetworkChangeReceiver is registered for connectivity changes. On such a
 * change, setNetworkdetail shows the cached exit list from Globals and asks AppListJSONParser for
 * a fresh one. OnAppListReceived stores each reply in Globals under the splash or exit list by its
 * flag, and redraws the grid only for the exit list.
 */
package photography.video.tool.womanphotomakeup.SplashExit.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.adapter.AppListAdapterBack;
import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;
import photography.video.tool.womanphotomakeup.SplashExit.model.AppList;
import photography.video.tool.womanphotomakeup.SplashExit.parser.AppListJSONParser;
import photography.video.tool.womanphotomakeup.SplashExit.reciever.NetworkChangeReceiver;

/**
 * The exit screen: Yes leaves the app, No returns to the splash; the exit app list shows as tiles.
 */
public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    private GridView gv_ExitApps;
    private AppListJSONParser objAppListJSONParser;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        objAppListJSONParser = new AppListJSONParser();
        gv_ExitApps = findViewById(R.id.gv_ExitApps);

        findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume and unregistered on each pause, so registrations
        // come in pairs and none outlives the visible screen.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * Called when connectivity changes: the cached tiles show at once, and a fresh list is asked for.
     */
    public void setNetworkdetail() {
        // Without a network nothing changes, so whatever grid is showing stays.
        if (Globals.CheckNet(this)) {
            if (Globals.exitAppList.size() > 0) {
                setGridView(Globals.exitAppList);
            }
            // The true flag marks this request as the exit list; OnAppListReceived reads that flag
            // to decide which Globals list to replace.
            objAppListJSONParser.SelectAllApps(this, Globals.exitstr, true);
        }
    }

    private void setGridView(ArrayList<AppList> appLists) {
        gv_ExitApps.setAdapter(new AppListAdapterBack(this, appLists));
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit) {
        // A null reply becomes an empty list, so the Globals lists are not set to null here and
        // later size() checks stay valid.
        ArrayList<AppList> received = appLists != null ? appLists : new ArrayList<AppList>();
        if (isExit) {
            Globals.exitAppList = received;
            setGridView(received);
        } else {
            // A splash reply only updates the cache, since this screen has no splash list to show.
            Globals.splashAppList = received;
        }
    }
}
