/*
 * Shows the privacy policy by loading the address stored in a string resource into the layout's
 * WebView.
 */
package net.dalrolia.justonegame;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class Privacy_Policy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy__policy);

        WebView webView = (WebView)findViewById(R.id.webView);

        // Loads with default WebView settings, so JavaScript stays off and the page renders inside
        // this activity.
        webView.loadUrl(getString(R.string.privacyUrl));
    }
}
