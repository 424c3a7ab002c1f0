/*
 * Encoding and hashing helpers: Base64 and uppercase hex rendering of bytes, plus MD5 digests of
 * strings and files and an HMAC-MD5 keyed hash. Every hashing method catches all exceptions, logs
 * them and returns null instead of throwing, so callers must check for null.
 */
package com.valrabex.wms.android.util;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Base64Utils {

  /**
   * Standard Base64 without line breaks. Null input gives null.
   */
  public static String encode(byte[] input) {
    if (input == null) {
      return null;
    }
    return Base64.encodeToString(input, Base64.NO_WRAP);
  }

  /**
   * Each byte becomes exactly two uppercase hex digits; null or empty input gives an empty string.
   */
  public static String toHex(byte[] input) {
    StringBuilder builder = new StringBuilder();
    if (input != null && input.length > 0) {
      for (byte data : input) {
        // Masking with 0xFF turns a signed byte such as -1 into 255, giving "FF"; the value 10
        // gives "a", which is padded and uppercased to "0A".
        String temp = Integer.toHexString(data & 0xFF);
        if (temp.length() == 1) {
          builder.append(0);
        }
        builder.append(temp.toUpperCase());
      }
    }
    return builder.toString();
  }

  public static byte[] hmacMd5(String input, String key) {
    byte[] hash = null;
    try {
      // Key and message are both read as UTF-8; a null key or input throws inside the try, so the
      // result is null.
      SecretKey secretKey = new SecretKeySpec(key.getBytes("utf-8"), "HmacMD5");
      Mac mac = Mac.getInstance(secretKey.getAlgorithm());
      mac.init(secretKey);
      hash = mac.doFinal(input.getBytes("utf-8"));
    } catch (Exception e) {
      Log.e("com.valrabex.wms.android", e.getMessage(), e);
    }
    return hash;
  }

  // 对文件做MD5摘要
  public static byte[] md5File(File file) {
    byte[] bytes = null;
    FileInputStream inputStream = null;
    try {
      MessageDigest md5 = MessageDigest.getInstance("md5");
      inputStream = new FileInputStream(file);
      // The file is digested in 8 KB chunks so it is never loaded whole, and only the nRead bytes
      // actually read from the last chunk are fed in.
      byte[] cache = new byte[8192];
      int nRead;
      while ((nRead = inputStream.read(cache)) != -1) {
        md5.update(cache, 0, nRead);
      }
      bytes = md5.digest();
    } catch (Exception e) {
      Log.e("com.valrabex.wms.android", e.getMessage(), e);
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException ex) {
          Log.e("com.valrabex.wms.android", ex.getMessage(), ex);
          ex.printStackTrace();
        }
      }
    }
    return bytes;
  }

  public static byte[] md5(String input) {
    byte[] bytes = null;
    try {
      MessageDigest md5 = MessageDigest.getInstance("md5");
      bytes = md5.digest(input.getBytes("utf-8"));
    } catch (Exception e) {
      Log.e("com.valrabex.wms.android", e.getMessage(), e);
      e.printStackTrace();
    }
    return bytes;
  }
}
