/*
 * Holds app-wide static state that the splash, exit and image-editing screens share: fetched app
 * lists, links, bitmaps and slider values. It also offers small helpers that read and write one
 * SharedPreferences file, named after the app_name string resource, plus a connectivity check. The
 * getters return a default when the context is null, but the setters dereference the context
 * without a check. Writes use commit, so they finish before returning.
 */
package photography.video.tool.womanphotomakeup.SplashExit.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.model.AppList;

public class Globals {

	public static boolean isRate;

	/**
	 * Base of request URLs: AppListJSONParser appends a link path, a slash and APP_ID to this.
	 */
	public static String strURL = "http://apps.example/app/service/";
	public static String strURLBanner = "http://apps.example/app/images/";
	public static String APP_ID = "YOUR_APP_ID";
	public static ArrayList temp = new ArrayList();

	/**
	 * Preference keys under which AppListJSONParser stores the raw splash or exit response text.
	 */
	public static final String SPLASH_JSON = "splash_json";
	public static final String EXIT_JSON = "exit_json";

	public static String splashstr = "app_link/photography_app_studio_splash";
	public static String exitstr = "app_link/photography_app_studio_exit";

	public static ArrayList<AppList> splashAppList = new ArrayList<>();
	public static ArrayList<AppList> exitAppList = new ArrayList<>();

	public static ArrayList<AppList> shareFourList = new ArrayList<>();

	/**
	 * Both links are overwritten by AppListJSONParser on each response whose status is true.
	 */
	public static String accountLink;
	public static String privacyPolicy;

	public static String APP_NAME = "Woman Photo Makeup";

	public static int brightProgress;
	public static int contrastProgress;

	public static String url;
	public static String shareuri;
	public static Bitmap bitmap;

	public static final String TOKEN = "token";
	public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
	public static Bitmap selectedBitmap,finalBitmap;

	/**
	 * Unlike the getters, a null context here throws; commit blocks until the value is written.
	 */
	public static void setPrefBoolean(Context con, String key, boolean b) {
		SharedPreferences.Editor editor = con
				.getSharedPreferences(con.getString(R.string.app_name),
						Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, b);
		editor.commit();
	}

	/**
	 * A null context and a missing key both give false, so callers cannot tell them apart.
	 */
	public static boolean getPrefBoolean(Context con, String key) {
		if (con == null) {
			return false;
		} else {
			SharedPreferences settings = con.getSharedPreferences(
					con.getString(R.string.app_name), Context.MODE_PRIVATE);
			return settings.getBoolean(key, false);
		}

	}

	/**
	 * Returns "" for a null context or a missing key.
	 */
	public static String getPrefString(Context con, String key) {
		if (con == null) {
			return "";
		} else {
			SharedPreferences settings = con.getSharedPreferences(
					con.getString(R.string.app_name), Context.MODE_PRIVATE);
			return settings.getString(key, "");
		}

	}

	public static void setPrefString(Context con, String key, String value) {
		SharedPreferences.Editor editor = con
				.getSharedPreferences(con.getString(R.string.app_name),
						Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns 0 for a null context or a missing key, the same as a stored 0.
	 */
	public static int getPrefInt(Context con, String key) {
		if (con == null) {
			return 0;

		} else {

			SharedPreferences settings = con.getSharedPreferences(
					con.getString(R.string.app_name), Context.MODE_PRIVATE);
			return settings.getInt(key, 0);
		}
	}

	public static void setPrefInt(Context con, String key, int value) {
		SharedPreferences.Editor editor = con
				.getSharedPreferences(con.getString(R.string.app_name),
						Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; a missing
	 * active network gives false.
	 */
	static public Boolean CheckNet(final Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
}
