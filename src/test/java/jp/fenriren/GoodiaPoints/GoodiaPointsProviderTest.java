/*
 * Tests the points content provider through a ContentResolver. update encodes a number as other
 * apps send it and writes it to a URI, and points reads the single row back. The tests check
 * clamping on the provider URI, and that other URIs and insert and delete change nothing.
 */
package jp.fenriren.GoodiaPoints;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GoodiaPointsProviderTest {
	private static final String AUTHORITY = "jp.co.goodia.MagicBallKoushien.GoodiaPoints.provider";
	/**
	 * A path the provider does not serve, for the no-op checks.
	 */
	private final Uri other = Uri.parse("content://" + AUTHORITY + "/other");
	private ContentResolver resolver;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(GoodiaPointsProvider.class, AUTHORITY);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** What another app sends: the number's text XOR-ed with the app name, in Base64. */
	private int update(Uri uri, int points) {
		// Digits and the minus sign are ASCII, so these bytes equal the UTF-8 bytes
		// GoodiaPointsCrypto decodes.
		byte[] data = String.valueOf(points).getBytes();
		byte[] key = "MagicBallKoushien".getBytes();
		for (int i = 0; i < data.length; i++) {
			data[i] ^= key[i % key.length];
		}
		ContentValues values = new ContentValues();
		values.put("value", Base64.encodeToString(data, Base64.DEFAULT));
		return resolver.update(uri, values, null, null);
	}

	private String points() {
		Cursor c = resolver.query(GoodiaPointsProvider.CONTENT_URI, null, null, null, null);
		c.moveToFirst();
		// The single row's key comes first in the cursor.
		assertEquals("goodiapoints", c.getString(0));
		String points = c.getString(1);
		c.close();
		return points;
	}

	@Test
	public void updatesAreClampedAndReadBack() {
		assertEquals("0", points());
		// Exactly one row, the seed row, is updated.
		assertEquals(1, update(GoodiaPointsProvider.CONTENT_URI, 350));
		assertEquals("350", points());
		update(GoodiaPointsProvider.CONTENT_URI, 12000);
		// 12000 is clamped down to 9999, and -5 further down becomes "0".
		assertEquals("9999", points());
		update(GoodiaPointsProvider.CONTENT_URI, -5);
		assertEquals("0", points());
	}

	@Test
	public void otherUrisInsertAndDeleteChangeNothing() {
		// The unserved URI gives a null cursor and zero updated rows.
		assertNull(resolver.query(other, null, null, null, null));
		assertEquals(0, update(other, 350));
		assertNull(resolver.insert(GoodiaPointsProvider.CONTENT_URI, new ContentValues()));
		assertEquals(0, resolver.delete(GoodiaPointsProvider.CONTENT_URI, null, null));
		// The seed value is still "0" after insert and delete.
		assertEquals("0", points());
	}
}
