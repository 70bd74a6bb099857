/*
 * Entry points that let native code post a tweet through TwitterRewardHelper from the current
 * Cocos2dx activity, with or without an image file. Both overloads pass the posting result to the
 * native tweetCompleted callback through a listener.
 */
package jp.fenriren.GameUtils.Rewards;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TwitterReward {
	
	public static void launchTwitter(String msg) {
		// The cast succeeds only when the Cocos2dx context is an Activity, and throws
		// ClassCastException otherwise.
		Activity activity = (Activity) Cocos2dxActivity.getContext();
		
		TwitterRewardHelper.TwitterRewardListener listener = new TwitterRewardHelper.TwitterRewardListener() {
			
			@Override
			public void onTweet(boolean isTweeted) {
				tweetCompleted(isTweeted);
				
			}
		};
		
		TwitterRewardHelper.launchTwitter(activity, msg, listener);
	}
	public static void launchTwitter(String msg,String filePath) {
		Activity activity = (Activity) Cocos2dxActivity.getContext();
		
		TwitterRewardHelper.TwitterRewardListener listener = new TwitterRewardHelper.TwitterRewardListener() {
			
			@Override
			public void onTweet(boolean isTweeted) {
				tweetCompleted(isTweeted);
				
			}
		};
		
		TwitterRewardHelper.launchTwitter(activity, msg, filePath,listener);
	}
	
	/**
	 * Called from the listener once TwitterRewardHelper reports whether the tweet was posted.
	 */
	private static native void tweetCompleted(boolean result);
}
