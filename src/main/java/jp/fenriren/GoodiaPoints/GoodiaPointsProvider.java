/*
 * Exposes a single stored points value through one content URI backed by GoodiaPointsSQLite. query
 * always returns the row whose key is 'goodiapoints'. update decodes the incoming encoded "value"
 * using the app name, clamps it to 0..9999 and stores it as a plain decimal string. insert, delete
 * and getType do nothing, and URIs that do not match give a null cursor or a count of 0.
 */
package jp.fenriren.GoodiaPoints;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class GoodiaPointsProvider extends ContentProvider {

	private String TAG = "GoodiaPointsProvider";

	// AUTHORITY : ContentProvider のURIを判別するための識別子
	private static final String authority = "jp.co.goodia.MagicBallKoushien.GoodiaPoints.provider";
	private static final String uri = "content://" + authority + "/goodiapoints";
	private static final String appName = "MagicBallKoushien";

	// CONTENT_URI : ContentProvider が提供するURI
	public static final Uri CONTENT_URI = Uri.parse(uri);

	/**
	 * These null constants are offered to clients, but query and update ignore the selection and
	 * sort arguments anyway.
	 */
	public static final String SELECTION = null;
	public static final String[] SELECTION_ARGS = null;
	public static final String SORT_ORDER = null;

	private static final int GOODIAPOINT_ID = 1;

	/**
	 * UriMatcher は/で区切られたUriを解析する UriMatcher.NO_MATCH:一致するuriがない場合の値(-1)
	 * addURIメソッドの引数:authority(CONTENT_URI)、path、code(適当な整数)
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	public GoodiaPointsProvider() {
		super();
	}

	static {
		uriMatcher.addURI(authority, "goodiapoints", GOODIAPOINT_ID);
	}

	private GoodiaPointsSQLite db = null;

	@Override
	public boolean onCreate() {
		Log.v(TAG, "onCreate");
		// The database helper is created here because getContext is available once onCreate runs.
		// query and update both use it.
		db = new GoodiaPointsSQLite(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Log.v(TAG, "query()");
		Cursor c = null;

		switch (uriMatcher.match(uri)) {
		case GOODIAPOINT_ID:
			// The projection, selection, arguments and sort order passed by the caller are
			// ignored, and the fixed key and PROJECTION_GOODIAPOINTS are used instead.
			String where = "key='goodiapoints'";
			c = db.getWritableDatabase().query("goodiapoints",
					GoodiaPointsSQLite.PROJECTION_GOODIAPOINTS, where, null, null,
					null, null);
			break;
		default:
			break;
		}

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		Log.v(TAG, "update()");
		int count = 0;
		// Decoding and parsing happen before the URI is matched, so a value that does not decode
		// to an integer makes parseInt throw, whatever the URI.
		String decoded = GoodiaPointsCrypto.decode(appName,values.getAsString( "value"));
		int points = Integer.parseInt(decoded);
		points = limitedGoodiaPoints(points);

		ContentValues finalValues=new ContentValues();
		finalValues.put("value","" + points);

		switch (uriMatcher.match(uri)) {
		case GOODIAPOINT_ID:
			String where = "key='goodiapoints'";
			count = db.getWritableDatabase().update("goodiapoints", finalValues,
					where, null);
			break;
		default:
			break;
		}

		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.v(TAG, "delete()");
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		Log.v(TAG, "getType()");

		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Log.v(TAG, "insert()");
		return null;
	}
	/**
	 * Clamps to the range 0..9999, e.g. 12000 becomes 9999, -5 becomes 0 and 500 is unchanged.
	 */
	private int limitedGoodiaPoints(final int points){
		int ans = points;

		if( points >= 9999 ){
			ans = 9999;
		}else if( points <= 0 ){
			ans = 0;
		}
		return ans;
	}
}
