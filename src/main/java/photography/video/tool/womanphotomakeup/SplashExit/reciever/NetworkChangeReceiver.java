/*
 * Forwards connectivity broadcasts to the screen that created the receiver by calling its
 * setNetworkdetail method. The intent's contents are ignored. An instance built with the
 * no-argument constructor has a null context, so it matches no screen and does nothing.
 */
package photography.video.tool.womanphotomakeup.SplashExit.reciever;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import photography.video.tool.womanphotomakeup.SplashExit.activity.ExitActivity;
import photography.video.tool.womanphotomakeup.SplashExit.activity.ShareActivity;
import photography.video.tool.womanphotomakeup.SplashExit.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context context;

    public NetworkChangeReceiver() {

    }

    /**
     * The stored context alone decides which screen, if any, is notified.
     */
    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(final Context ctx, final Intent intent) {


                // Only the three listed activity types are handled; any other context is silently
                // ignored.
                if (context instanceof SplashActivity)
                    ((SplashActivity) context).setNetworkdetail();
                else if (context instanceof ExitActivity)
                    ((ExitActivity) context).setNetworkdetail();
                else if (context instanceof ShareActivity)
                    ((ShareActivity) context).setNetworkdetail();


    }

}
