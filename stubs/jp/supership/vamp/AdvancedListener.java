// Stand-in for the VAMP SDK's load listener, which is not rebuilt.
package jp.supership.vamp;

public interface AdvancedListener {
	void onLoadStart(String placementId, String adnwName);

	void onLoadResult(String placementId, boolean success, String adnwName, String message);
}
