/*
 * Opens goodiapoints.db at schema version 1. onCreate runs only when the file is first made,
 * creating the table and its single seed row; onUpgrade does nothing.
 */
package jp.fenriren.GoodiaPoints;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The points database: table goodiapoints holds the one row key='goodiapoints', created with
 * value "0".
 */
public class GoodiaPointsSQLite extends SQLiteOpenHelper {
	/**
	 * Column order matters: readers take column 0 as the key and column 1 as the value.
	 */
	public static final String[] PROJECTION_GOODIAPOINTS = { "key", "value" };

	public GoodiaPointsSQLite(Context context) {
		super(context, "goodiapoints.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE goodiapoints (key TEXT PRIMARY KEY, value TEXT)");
		ContentValues values = new ContentValues();
		values.put("key", "goodiapoints");
		values.put("value", "0");
		// The seed row means a reader always finds a row to update, with points starting at "0".
		db.insert("goodiapoints", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
