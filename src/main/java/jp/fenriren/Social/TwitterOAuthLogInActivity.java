package jp.fenriren.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.fenriren.MagicBallKoushien.R;

/**
 * Shows Twitter's login page, the "URL" extra. When the page goes to the app's callback URL it
 * returns RESULT_OK with the verifier; back returns RESULT_CANCELED.
 */
public class TwitterOAuthLogInActivity extends Activity {
	public static final String VERIFIER = "oauth_verifier";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String callback = getString(R.string.twitter_callback_url);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(callback)) {
					return false;
				}
				setResult(RESULT_OK, new Intent().putExtra(VERIFIER, Uri.parse(url).getQueryParameter(VERIFIER)));
				finish();
				return true;
			}
		});
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
