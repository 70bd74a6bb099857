/*
 * Offers the player a hint in exchange for sharing the current stage on Twitter and reports the
 * outcome to native code. showHintAlert must run first: it stores the activity, image path and
 * stage in static fields, builds the tweet text and shows a two-choice dialog. Choosing to share
 * goes to launchTwitter, which either tweets at once or starts a login activity whose result the
 * host activity must pass to onActivityResult. Each path ends in the native hintNormCompleted,
 * reached through didNormCompleted's OK button or directly when the player declines.
 */
package jp.fenriren.GameUtils.Rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import jp.fenriren.MagicBallKoushien.R;
import jp.fenriren.Social.TwitterOAuthHelper;
import jp.fenriren.Social.TwitterOAuthLogInActivity;

public class HintHelper {
	private static final String TAG = "HintHelper";

	/**
	 * Set only by showHintAlert and read by every later step, so launchTwitter, didNormCompleted
	 * and onActivityResult depend on it having run first.
	 */
	private static Activity mActivity = null;
	private static String mFilePath = null;
	private static int mCurrentStage = 0;
	/**
	 * Created lazily by launchTwitter and set back to null once onActivityResult has handled a
	 * login, so the next share starts with a new helper.
	 */
	public static TwitterOAuthHelper tweet_hlp;
	public static String tweet = "";
	public static final int REQUEST_CODE_TWITTER = 1001;

	/**
	 * Both branches build a dialog that cannot be cancelled, so the native callback receives the
	 * same boolean only after the player presses OK.
	 */
	public static void didNormCompleted(boolean result){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		if( result == true ){
			alertDialogBuilder.setTitle("ヒントを獲得");
			alertDialogBuilder.setMessage("ありがとうございます！\nヒントを表示します。\n\n※ステージの初期状態からスタートします");
			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	HintHelper.hintNormCompleted(true);
	            }
	        });
			alertDialogBuilder.setCancelable(false);
		}
		else {
			alertDialogBuilder.setTitle("ヒントの獲得に失敗");
			alertDialogBuilder.setMessage("ヒントの獲得に失敗しました。");
			alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	HintHelper.hintNormCompleted(false);

	            }
	        });
			alertDialogBuilder.setCancelable(false);
		}
		alertDialogBuilder.show();
	}
	public static void showHintAlert(Activity activity, String filePath, int currentStage) {
		Log.d(TAG,"showHintAlert()");

		mActivity = activity;
		mFilePath = filePath;
		mCurrentStage = currentStage;
		
		// Spaces are removed so the hashtag stays a single token, e.g. an app name "A B" becomes
		// "AB".
		String strAppName = activity.getResources().getString(R.string.app_name).replaceAll(" ","");

		tweet =	"だれか、この問題教えて！！！\n" +
				"Androidゲーム 「" + strAppName + " ステージ" + mCurrentStage + "」\n" +
				"https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n" +
				"#" + strAppName + " ";
				
		if (activity != null) {
		    // Dialogs have to be built on the UI thread, and the caller may be on another thread.
		    activity.runOnUiThread(new Runnable() {
		        public void run() {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
					alertDialogBuilder.setTitle("ヒントをもらう？");
					CharSequence[] items = { 
							"シェアしてヒントをもらう","いらない"
							};
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	// which is the index into items: 0 means share, 1 means decline.
					    	switch (which) {
					    	case 0:
								// ツイッターポスト
					    		launchTwitter();
								break;
					    	case 1:
								// ヒントなし
					    		hintNormCompleted(false);
								break;
					    	default:
					    		break;
							}
					    }
					};
					alertDialogBuilder.setItems(items, listener);
					alertDialogBuilder.setCancelable(false);

					// ダイアログ表示
					AlertDialog alertDialog = alertDialogBuilder.create();
					// Together with setCancelable(false), this forces the player to pick an item,
					// so one of the two paths always runs.
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
		        }

		    });
		}
	}
	private static void onTriggerVideo() {
		return;
	}
	private static void launchTwitter() {
		Log.d("HintHelper","launchTwitter()");

    	if(tweet_hlp == null){
    		tweet_hlp = new TwitterOAuthHelper(mActivity);
    	}
		if (mActivity != null) {
		    mActivity.runOnUiThread(new Runnable() {
		        public void run() {
		    		try {
		    			// Without stored login data, the login screen opens and the tweet is sent
		    			// later from onActivityResult. Otherwise the tweet and image are sent here
		    			// and the result is shown right away.
		    			if( tweet_hlp.verify_logindata() == false ){
		    				Intent i = new Intent(mActivity, TwitterOAuthLogInActivity.class);
							i.putExtra("URL", tweet_hlp.get_AuthenticationURL());
							mActivity.startActivityForResult(i, REQUEST_CODE_TWITTER);
						}
						else {
							boolean result = tweet_hlp.Send_Tweet(tweet,mFilePath);
							didNormCompleted(result);
						}
		    		}
		    		catch ( Exception e ) {
			    		// Any exception is reported as a failed hint.
			    		didNormCompleted(false);
		    			e.printStackTrace();
		    			Log.d("HintHelper","Twitter起動失敗 Error");
		    		}
		        }

		    });
		}
		return;
	}
	/**
	 * Acts only while a helper exists and still reports no login. The helper's onActivityResult
	 * sends the tweet and returns whether it succeeded.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(tweet_hlp != null && !tweet_hlp.verify_logindata()){
			didNormCompleted(tweet_hlp.onActivityResult( requestCode, resultCode, data,tweet,mFilePath));
			tweet_hlp = null;
		}
	}

	private static native void hintNormCompleted(boolean result);
}
