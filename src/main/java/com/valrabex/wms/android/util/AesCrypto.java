/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns the result encoded by
 * Base64Utils.encode. encrypt turns the key string into 16 characters with padRight, then hands
 * the bytes to aesCipher, which builds a new Cipher on each call.
 */
package com.valrabex.wms.android.util;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {

	private static final String TAG = AesCrypto.class.getSimpleName();

	/**
	 * aes加密
	 *
	 * @param text      要加密的数据
	 * @param secretKey 密钥(key不足16位则0补齐)
	 * @return String 字节码表
	 */
	public static String encrypt(String text, String secretKey) {
		if (StringUtils.isEmpty(text)) {
			return null;
		}
		try {
			// The key is cut or padded with '0' to 16 characters; for example, "abc" becomes "abc"
			// followed by 13 zeros. It is 16 bytes only when those characters are single-byte in
			// UTF-8. A null key or any cipher error goes to the catch, which logs it and returns
			// the input text.
			byte[] key = padRight(secretKey, 16, "0").getBytes("utf-8");
			byte[] bytes = aesCipher(key, text.getBytes("utf-8"), Cipher.ENCRYPT_MODE);
			return Base64Utils.encode(bytes);
		} catch (Exception ex) {
			Log.e(TAG, "加密失败!", ex);
		}
		return text;
	}

	private static String padRight(String text, int length, String pad) {
		String result;
		int textLength = text.length();
		if (textLength < length) {
			StringBuilder textBuilder = new StringBuilder();
			textBuilder.append(text);
			int occupyLength = length - textLength;
			for (int i = 0; i < occupyLength; i++) {
				textBuilder.append(pad);
			}
			result = textBuilder.toString();
		} else {
			result = text.substring(0, length);
		}
		return result;
	}

	private static byte[] aesCipher(byte[] key, byte[] data, int mode) throws Exception {
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV is a zero-filled array of the block size (16 bytes for AES), so decryption must
		// use the same IV.
		cipher.init(mode, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
		return cipher.doFinal(data);
	}

}
