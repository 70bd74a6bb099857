package jp.fenriren.GoodiaPoints;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The format of the points other apps send: the text's UTF-8 bytes XOR-ed in turn with the key's
 * bytes, in Base64.
 */
public class GoodiaPointsCrypto {
	public static String decode(String key, String text) {
		byte[] data = Base64.decode(text, Base64.DEFAULT);
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			data[i] ^= keyBytes[i % keyBytes.length];
		}
		return new String(data, StandardCharsets.UTF_8);
	}
}
