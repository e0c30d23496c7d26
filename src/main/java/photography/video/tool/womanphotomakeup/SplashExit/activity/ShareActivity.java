/*
 * Shows a saved image and lets the user share it, and below it a horizontal two-row strip of
 * promoted apps. onCreate prepares an interstitial ad, binds the views, and wires share buttons
 * that send the file at Globals.url either to one fixed app package or to a system chooser.
 * onResume registers a connectivity receiver and onPause removes it. When setNetworkdetail finds a
 * connection, it draws any cached list at once and asks AppListJSONParser for a fresh one. That
 * result arrives in OnAppListReceived, is stored back into Globals and is drawn again. The home
 * button restarts SplashActivity in a cleared task and shows the ad if one has loaded.
 */
package photography.video.tool.womanphotomakeup.SplashExit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.adapter.AppListAdapterShare;
import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;
import photography.video.tool.womanphotomakeup.SplashExit.model.AppList;
import photography.video.tool.womanphotomakeup.SplashExit.parser.AppListJSONParser;
import photography.video.tool.womanphotomakeup.SplashExit.reciever.NetworkChangeReceiver;

public class ShareActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    private ImageView iv_whatsandroid, iv_facebook, iv_Insta, iv_Share, iv_Share_More;
    private RecyclerView rv_ShareTrending;
    private AppListAdapterShare objAppListAdapter;
    private AppListJSONParser objAppListJSONParser;

    /**
     * A new receiver is built on every onResume and unregistered on every onPause, so at most one
     * registration exists at a time.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private ImageView txtHome;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private TextView ic_path;
    /**
     * Built in initFBInterstitial. The null checks in loadFBInterstitial and showFBInterstitial
     * make calls before that do nothing.
     */
    private InterstitialAd interstitialAd;

    /**
     * Must run before setRecyclerviewLayout and the click wiring in onCreate, since both use the
     * fields assigned here.
     */
    private void bind() {
        iv_whatsandroid = findViewById(R.id.iv_whatsandroid);
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_Insta = findViewById(R.id.iv_Insta);
        iv_Share_More = findViewById(R.id.iv_Share_More);
        iv_Share = findViewById(R.id.iv_Share);
        txtHome = findViewById(R.id.txtHome);
        // The preview comes from the shared bitmap in Globals, not from the file at Globals.url
        // that the share buttons send.
        iv_Share.setImageBitmap(Globals.finalBitmap);

        ic_path = findViewById(R.id.ic_path);
        rv_ShareTrending = findViewById(R.id.rv_ShareTrending);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Created before any network callback can reach requestAppList, which uses this parser.
        objAppListJSONParser = new AppListJSONParser();
        // SplashActivity.rateID is a shared static flag. This screen writes "0" when it is created
        // and "1" just before returning home.
        SplashActivity.rateID = "0";

        // Must come before loadFBInterstitial, which skips loading while interstitialAd is still
        // null.
        initFBInterstitial(this);
        loadFBInterstitial();

        bind();
        setRecyclerviewLayout();
        // An empty VM policy turns off the platform's file-URI exposure check, so the Uri.fromFile
        // extras in the share handlers below do not throw FileUriExposedException when another app
        // is launched.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Shows the saved file's path, the same path every share handler attaches.
        ic_path.setText(Globals.url);

        //txtHome
        txtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK together with CLEAR_TASK drops this screen and everything under it, so
                // SplashActivity becomes the only activity in the task.
                SplashActivity.rateID = "1";
                Intent intent = new Intent(ShareActivity.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                // Navigation has already been started whatever happens here. If no ad has loaded
                // yet, nothing is shown.
                showFBInterstitial();
            }
        });

        //iv_whatsandroid
        iv_whatsandroid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing target package makes startActivity throw, and the catch turns that
                // into a toast. This handler sends only the image stream, typed image/jpeg, with
                // no text.
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Globals.url)));
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        //iv_facebook
        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The caption is the app name followed by a store link built from this app's own
                // package name.
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                try {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Globals.url)));
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        //iv_Insta
        iv_Insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                try {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Globals.url)));
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }

            }
        });

        //iv_Share_More
        iv_Share_More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                try {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Globals.url)));
                    // With no package set, the chooser lists every app that accepts the image.
                    // Failures are only logged.
                    startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The context is used only to read the placement id string; the ad itself is bound to this
     * activity.
     */
    private void initFBInterstitial(final Context context) {
        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad once the shown one is closed, so a later showFBInterstitial
                // can find one ready. A failed load is not retried here.
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Shows the ad only when one has finished loading; otherwise the call does nothing.
     */
    public void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    private void loadFBInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Cached apps appear immediately when present, and a fresh request is always sent while
     * online. Offline, the strip is left unchanged.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(ShareActivity.this)) {

            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            }

            requestAppList();
        }
    }

    /**
     * This activity, which implements AppListListener, is passed in along with the request string
     * from Globals.
     */
    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(this, Globals.splashstr, false);
    }

    /**
     * Rebuilds the shared Globals.shareFourList from the given list and attaches a new adapter to
     * it on every call. For example, [A, B, C] is drawn as C, B, A.
     */
    private void setRecyclerView(final ArrayList<AppList> appLists) {

        Globals.shareFourList.clear();
        Globals.shareFourList.addAll(appLists);

        // The copy is shown in reverse; the caller's list (possibly Globals.splashAppList) keeps
        // its order, so each refresh shows the same order.
        Collections.reverse(Globals.shareFourList);
        Log.e("SIZE", "" + Globals.shareFourList.size());

        // The strip is made visible even for an empty list, which then shows no items.
        rv_ShareTrending.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapterShare(ShareActivity.this, Globals.shareFourList);
        rv_ShareTrending.setAdapter(objAppListAdapter);
    }


    private void setRecyclerviewLayout() {
        rv_ShareTrending.setHasFixedSize(true);
        // A horizontal grid with span count 2 lays items out in two rows and scrolls sideways.
        // Five apps fill three columns, with the last column half empty.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
        rv_ShareTrending.setLayoutManager(gridLayoutManager);
    }

    /**
     * The isExit flag chooses which global list is updated. Only the non-exit branch redraws this
     * screen, and the exit list is stored without any UI change. A null or empty result is
     * replaced by a new empty list, so neither global is left null by this method.
     */
    @Override
    public void OnAppListReceived(final ArrayList<AppList> appLists, boolean isExit) {
        if (!isExit) {
            if (appLists != null && appLists.size() > 0) {
                Globals.splashAppList = appLists;
                setRecyclerView(appLists);
            } else {
                Globals.splashAppList = new ArrayList<AppList>();
                setRecyclerView(Globals.splashAppList);
            }
        } else {
            if (appLists != null && appLists.size() > 0) {
                Globals.exitAppList = appLists;
            } else {
                Globals.exitAppList = new ArrayList<AppList>();
            }
        }
    }
}
