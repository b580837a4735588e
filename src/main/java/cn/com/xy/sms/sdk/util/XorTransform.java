/*
 * XORs each byte with a key byte chosen by its position, so applying xor twice restores the input;
 * a null input throws inside the try and null is returned.
 */
package cn.com.xy.sms.sdk.util;

import java.nio.charset.Charset;

public final class XorTransform {
	private static int xorOffset = 5858;
	private static int[] extraOffsets = new int[] {4552};
	public static byte[] key = "sxasfhfXYx".getBytes(Charset.defaultCharset());

	public static byte[] xor(byte[] bytes) {
		byte[] result = null;
		try {
			int keyLen = key.length;
			result = new byte[bytes.length];
			for (int i = 0; i < bytes.length; i++) {
				byte ret = bytes[i];
				for (int j = 0; j <= 0; j++) {
					int offset = extraOffsets[j] % keyLen;
					// The key index is (extraOffsets[0] % keyLen + i + xorOffset) % keyLen, so the
					// key bytes repeat every keyLen positions.
					ret ^= key[(offset + i + xorOffset) % keyLen];
				}
				result[i] = ret;
			}
		} catch (Throwable e) {
		}
		return result;
	}
}
