/*
 * Shows the page at Globals.privacyPolicy in a WebView, with a back button that closes the screen.
 * Links with an http or https scheme load inside the view. Any other scheme is handed to whatever
 * external app handles it. Load errors are reported as a short toast with the WebView's error
 * description.
 */
package photography.video.tool.womanphotomakeup.SplashExit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import photography.video.tool.womanphotomakeup.R;
import photography.video.tool.womanphotomakeup.SplashExit.global.Globals;

public class WebActivity extends AppCompatActivity {
    WebView webPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);
        final WebSettings webSettings = webPrivacyPolicy.getSettings();

        // JavaScript is enabled and may open windows on its own. The page is assumed to need
        // scripts to render.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(final WebView view, final int errorCode,
                                        final String description, final String failingUrl) {

                Toast.makeText(WebActivity.this, description,
                        Toast.LENGTH_SHORT)
                        .show();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean override = false;
                // Non-web schemes are handed to an external app
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    override = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app handles the scheme; the page stays as it is.
                    }
                } else {
                    override = false;
                }
                return override;
            }


        });

        Log.e("privacy", " " + Globals.privacyPolicy);
        // The URL is read from Globals each time the screen is created, so a value changed
        // elsewhere is picked up on the next visit.
        webPrivacyPolicy.loadUrl(Globals.privacyPolicy);
    }
}
