/*
 * Signs request parameters by dropping null values, serializing the rest to JSON with sorted keys,
 * and hashing that with the app secret into uppercase hex.
 */
package com.valrabex.wms.android.util;

import java.util.Map;
import java.util.TreeMap;

public final class SignatureUtils {

  public static String sign(Map<String, Object> data, String appSecret, String signMethod) {
    StringBuilder builder = new StringBuilder();
    if ("md5".equalsIgnoreCase(signMethod)) {
      builder.append(appSecret);
    }
    // A TreeMap sorts the keys, so the same parameters always produce the same JSON whatever the
    // input map's order.
    Map<String, Object> map = new TreeMap<String, Object>();
    for (String key : data.keySet()) {
      Object value = data.get(key);
      if (value != null) {
        map.put(key, value);
      }
    }
    builder.append(JsonUtils.toJson(map));
    byte[] hash;
    // In hmac mode the secret is the HMAC key; in md5 mode the hashed text is secret + JSON +
    // secret; any other method hashes JSON + secret only.
    if ("hmac".equalsIgnoreCase(signMethod)) {
      hash = Base64Utils.hmacMd5(builder.toString(), appSecret);
    } else {
      builder.append(appSecret);
      hash = Base64Utils.md5(builder.toString());
    }
    return Base64Utils.toHex(hash);
  }

  public static String hmacMode() {
    return "hmac";
  }
}
