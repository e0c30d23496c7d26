/*
 * Fetches a list of promoted apps over HTTP with Volley, caches the raw JSON in preferences and
 * reports the parsed list to the calling context. The context must implement AppListListener,
 * because every reply path casts it to that interface. On success, the response also updates the
 * privacy and account links in Globals. The isExit flag picks the preference key and is passed
 * back, so one listener can tell splash results from exit results. Failures of every kind end by
 * reporting a null list.
 */
package photography.video.tool.womanphotomakeup.SplashExit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;
import photography.video.tool.womanphotomakeup.SplashExit.model.AppList;

public class AppListJSONParser {

    /**
     * Reassigned from the context just before each callback; a context that does not implement the
     * interface throws ClassCastException at that point.
     */
    AppListListener objAppListListener;

    /**
     * The URL is Globals.strURL + link + "/" + Globals.APP_ID. A new request queue is created on
     * each call, and the reply arrives asynchronously through the listeners below.
     */
    public void SelectAllApps(final Context context, String link, final boolean isExit) {
        RequestQueue queue;
        JsonObjectRequest post_request;
        String strURLGetDetail;

        try {
            queue = Volley.newRequestQueue(context);
            strURLGetDetail = Globals.strURL + link + "/" +Globals.APP_ID;
            // A GET request carrying an empty JSON object as its body.
            post_request = new JsonObjectRequest(Request.Method.GET,
                    strURLGetDetail, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject reponse) {
                            try {
                                Log.e("reponse1", reponse.toString());

                                if (reponse != null) {
                                    if (isExit) {
                                        // The raw text is saved before the status is checked, so
                                        // responses whose status is false are cached too.
                                        Globals.setPrefString(context, Globals.EXIT_JSON, reponse.toString());
                                    } else {
                                        Globals.setPrefString(context, Globals.SPLASH_JSON, reponse.toString());
                                    }
                                    // With status true, the keys privacy_link, ac_link and data
                                    // must all exist; a missing key throws, and the catch below
                                    // reports null.
                                    if (reponse.getBoolean("status")) {

                                        Globals.privacyPolicy = reponse.getString("privacy_link");
                                        Globals.accountLink = reponse.getString("ac_link");
                                        JSONArray jArray = reponse.getJSONArray("data");
                                        if (jArray != null) {
                                            objAppListListener = (AppListListener) context;
                                            // The parsed list can itself be null if any entry is
                                            // malformed; it is passed on unchanged.
                                            objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jArray), isExit);
                                        } else {
                                            objAppListListener = (AppListListener) context;
                                            objAppListListener.OnAppListReceived(null, isExit);
                                        }

                                    } else {
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnAppListReceived(null, isExit);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            });
            queue.add(post_request);
        } catch (Exception ex) {
            ex.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * Each element needs string fields application_name, application_link and icon_link. One bad
     * element discards the whole result. For example, with three entries where the second lacks
     * icon_link, this returns null rather than a partial list. An empty array yields an empty
     * list, not null.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(
            JSONArray jArray) {
        ArrayList<AppList> lstObj = null;
        AppList objAppList;
        try {
            lstObj = new ArrayList<AppList>();
            for (int i = 0; i < jArray.length(); i++) {
                objAppList = new AppList();
                objAppList.setAppName(jArray.getJSONObject(i).getString(
                        "application_name"));
                objAppList.setAppUrl(jArray.getJSONObject(i).getString(
                        "application_link"));
                objAppList.setAppImage(jArray.getJSONObject(i).getString(
                        "icon_link"));
                lstObj.add(objAppList);
            }

        } catch (Exception ex) {
            lstObj = null;
        }
        return lstObj;
    }

    /**
     * lstAppDetails is null whenever the fetch or the parse failed; isExit echoes the flag given
     * to SelectAllApps.
     */
    public interface AppListListener {
        public void OnAppListReceived(ArrayList<AppList> lstAppDetails,
                                      boolean isExit);
    }
}
