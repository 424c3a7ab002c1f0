package com.valrabex.wms.android.util;

import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

  /**
   * 将list集合的内容拼成一个字符串，用指定的分割符隔开
   *
   * @param separator 分隔符
   * @param list      需要拼接的list集合
   * @return 拼接过的字符串，若list集合为空，则返回空字符串
   */
  public static String joinList(String separator, List<String> list) {
    // Empty items are always dropped here, and a null list yields an empty string.
    return joinArray(separator, true, list == null ? null : list.toArray(new String[]{}));
  }

  /**
   * 将数组的内容拼成一个字符串，用指定的分隔符隔开
   *
   * @param separator        分隔符
   * @param removeEmptyItems 是否移除空项
   * @param items            字符串组
   * @return 拼接过的字符串
   */
  public static String joinArray(String separator, boolean removeEmptyItems, String... items) {
    if (items == null || items.length == 0) {
      return "";
    }
    // The separator goes only between items that are kept, so a skipped empty leaves no doubled
    // separator: (",", true, "a", "", "b") gives "a,b".
    StringBuilder sb = new StringBuilder();
    for (String item : items) {
      if (removeEmptyItems && isEmpty(item)) {
        continue;
      }
      if (sb.length() > 0) {
        sb.append(separator);
      }
      sb.append(item);
    }
    return sb.toString();
  }

  /**
   * 将所有非空项用指定的分隔符拼接起来
   *
   * @param separator 分隔符
   * @param items     字符串数组
   * @return 拼接后的字符串
   */
  public static String joinNonEmpty(String separator, String... items) {
    return joinArray(separator, true, items);
  }

  /**
   * 用英文分号拼接字符串
   *
   * @param list 要拼接的字符串列表
   * @return 拼接好的字符串，若列表为空，则返回null
   */
  public static String joinWithSemicolon(List<String> list) {
    // Unlike joinList, a null or empty list gives null here. A list holding only empty strings
    // still gives an empty string.
    return list == null || list.size() == 0 ? null : joinList(";", list);
  }


  /**
   * 用正则表达式检查一个字符串中包含的某字符串的个数
   *
   * @param src    源字符串
   * @param substr 待检查子字符串
   * @return 字符串中的个数。若源为空或得子字符串为空，则为0
   */
  public static int countOccurrences(String src, String substr) {
    if (isEmpty(src) || isEmpty(substr)) {
      return 0;
    }

    if (!src.contains(substr)) {
      return 0;
    }

    // substr is passed to replace, so it is matched literally. Example: src "abab"
    // with substr "ab" leaves "", so (4 - 0) / 2 = 2.
    String replaced = src.replace(substr, "");
    return (src.length() - replaced.length()) / substr.length();
  }

  /**
   * 检查字符串中是否包含中文
   *
   * @param str 待检查字符串
   * @return 若包含则为true，否则为false
   */
  public static boolean containsChinese(String str) {
    if (isEmpty(str)) {
      return false;
    }
    // find() returns true as soon as one character from U+4E00–U+9FA5 or from the listed
    // full-width punctuation appears anywhere in str.
    String pattern = "[\u4e00-\u9fa5|\\！|\\，|\\。|\\（|\\）|\\《|\\》|\\“|\\”|\\？|\\：|\\；|\\【|\\】]";
    return Pattern.compile(pattern).matcher(str).find();
  }

  /**
   * 判断某字符串是否为空
   *
   * @param val 源字符串
   * @return 若为空则为true，否则为false
   */
  public static boolean isEmpty(String val) {
    // A string of only whitespace is not empty.
    return val == null || "".equals(val);
  }

  /**
   * 检查邮箱地址是否不合法
   *
   * @param val 待检查邮箱。若为空，则视为不合法
   * @return 若邮箱格式错误，或为空，则为true，否则为false
   */
  public static boolean isInvalidEmail(String val) {
    String regex = "^(\\w+(\\.|-|\\w)*)(@[a-zA-Z0-9]+(([.\\-])[a-zA-Z0-9]+)*\\.[a-zA-Z0-9]+)$";
    return !Pattern.matches(regex, val);
  }

  /**
   * 检查IP地址是否不合法
   *
   * @param val IP地址Ip
   * @return 若为空或IP地址不合法，则为true，否则为false
   */
  public static boolean isInvalidIp(String val) {
    String regex = "^((2[0-4][0-9]\\.)|(25[0-5]\\.)|(1[0-9][0-9]\\.)|([1-9][0-9]\\.)|([0-9]\\.)){3}((2[0-4][0-9])|(25[0-5])|(1[0-9][0-9])|([1-9][0-9])|([0-9]))$";
    return !Pattern.matches(regex, val);
  }

  /**
   * 检查手机号是否不合法
   *
   * @param val 待检查手机号
   * @return 若手机号不合法或为空，则为true，否则为false
   */
  public static boolean isInvalidPhone(String val) {
    // Matches an 11-digit number starting with 1. It may be grouped 3-4-4 with hyphens, with an
    // optional +86, 086, 0086 or 86 prefix and an optional 0.
    String regex = "^((\\+|0{1,2})?86\\-?)?0?(1[0-9]{2}\\-?[0-9]{4}\\-?[0-9]{4})$";
    // Matches an optional +, any leading zeros and a 1–4 digit code without zeros, then 8–14
    // digits or hyphens.
    String regex2 = "^\\+?0*([1-9]{1,4})\\-?([0-9\\-]{8,14})$";
    return !(Pattern.matches(regex, val) || Pattern.matches(regex2, val));
  }

  /**
   * 判断代码是否不合法
   *
   * @param val 代码
   * @return 若字符串不合法或为空，则为true，否则为false
   */
  public static boolean isInvalidCode(String val) {
    // Only 4 to 8 ASCII letters or digits pass.
    String regex = "^[a-zA-Z0-9]{4,8}$";
    return !Pattern.matches(regex, val);
  }


  /**
   * 判断数字是否不合法
   *
   * @param val 被检字符串
   * @return 若字符串不是数字，或者为空，则为true，否则为false
   */
  public static boolean isInvalidDecimal(String val) {
    // Allows up to three digits on each side of an optional point: "123.456" passes, while "1234"
    // and "1.2345" fail.
    String regex = "^(?=.*\\d)\\d{0,3}(\\.\\d{0,3})?$";
    return !Pattern.matches(regex, val);
  }

  /**
   * 检查字符串是否不为空
   *
   * @param val 待检字符串
   * @return 若不为空，则为true，否则为false
   */
  public static boolean isNotEmpty(String val) {
    return val != null && !"".equals(val);
  }

  /**
   * 对字符串进行md5加密
   *
   * @param origin 原字符串
   * @return 返回加密后字符串
   */
  public static String md5(String origin) {
    char[] array = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    String resultStr = "";
    try {
      byte[] bs = origin.getBytes();
      MessageDigest md = MessageDigest.getInstance("md5");
      md.update(bs);
      byte[] digest = md.digest();
      char[] chars = new char[digest.length * 2];
      int j = 0;
      for (byte b : digest) {
        // The shift binds before &, and the 0xf mask drops the sign extension of negative bytes,
        // so byte 0xAB gives 'a' then 'b'. A 16-byte digest becomes 32 lowercase hex chars.
        chars[j++] = array[b >> 4 & 0xf];
        chars[j++] = array[b & 0xf];
      }
      return new String(chars);
    } catch (Exception e) {
      Log.e("com.valrabex.wms.android", "md5加密失败", e);
    }
    // Reached only when hashing throws, including for a null origin, so callers get an empty
    // string instead of an exception.
    return resultStr;
  }

  /**
   * 替换所有符合正则表达式的字符，并对结果字符串进行trim
   *
   * @param orig        源字符串
   * @param regex       正则表达式
   * @param replacement 替换内容
   * @return 替换并trim后的字符串，若源字符串为空，则返回null
   */
  public static String replaceAllAndTrim(String orig, String regex, String replacement) {
    if (isEmpty(orig)) {
      // Empty input gives null, not an empty string.
      return null;
    }
    return orig.replaceAll(regex, replacement).trim();
  }

  /**
   * 根据英文逗号分隔字符串
   *
   * @param str 源字符串
   * @return 拆分后列表
   */
  public static List<String> splitByComma(String str) {
    return splitBy(str, ",");
  }

  /**
   * 根据指定字符串分隔字符串，并过滤空项
   *
   * @param str  源字符串
   * @param sign 标识符
   * @return 拆分后的列表
   */
  public static List<String> splitBy(String str, String sign) {
    return splitAndFilter(str, sign, true);
  }

  /**
   * 根据指定字符串，分隔字符串，并过滤可预期字符串
   *
   * @param str           源字符串
   * @param sign          分隔符
   * @param dropEmpty 是否过滤空项。若不过滤，则空项以空字符串保留
   * @return 分隔后的字符串列表
   */
  public static List<String> splitAndFilter(String str, String sign, boolean dropEmpty) {
    if (isEmpty(str)) {
      // This list is immutable, so callers must copy it before adding.
      return Collections.emptyList();
    }
    List<String> results = new ArrayList<>();
    if (isNotEmpty(sign)) {
      // Pattern.quote makes sign literal, so "." or "|" split as written. split drops trailing
      // empty strings, so with dropEmpty false, "a,,b," gives [a, "", b].
      String[] items = str.split(Pattern.quote(sign));
      for (String item : items) {
        if (isNotEmpty(item)) {
          results.add(item);
        } else if (!dropEmpty) {
          results.add("");
        }
      }
    } else {
      // An empty separator keeps the whole string as the only item.
      results.add(str);
    }

    return results;
  }

  /**
   * 根据英文分号分隔字符串
   *
   * @param str          源字符串
   * @param semicolonOnly 为false时，英文逗号也视为分隔符
   * @return 分隔后的字符串列表
   */
  public static List<String> splitBySemicolon(String str, boolean semicolonOnly) {
    if (isEmpty(str)) {
      return Collections.emptyList();
    }
    // With semicolonOnly false, commas also separate: "a,b;c" gives [a, b, c]. Empty items are
    // always dropped.
    String source = semicolonOnly ? str : str.replaceAll(",", ";");
    return splitBy(source, ";");
  }


  /**
   * 替换中文，希腊字母等符号进行percent-encode
   *
   * @param source 及待替换的字符串
   * @return 替换后的字符串
   */
  public static String percentEncode(String source) {
    if (isEmpty(source)) {
      return "";
    }
    String hex = "0123456789ABCDEF";
    byte[] utfBytes = source.getBytes();
    // Every char takes at least one byte, so equal counts mean each char is a single byte in the
    // default charset, and nothing needs encoding.
    if (utfBytes.length == source.length()) {
      return source;
    }

    StringBuilder sb = new StringBuilder();
    StringBuilder span = new StringBuilder();
    for (int i = 0; i < source.length(); i++) {
      char b = source.charAt(i);
      // Only chars above 0x100 join a run. Any other char is copied unchanged and first ends the
      // current run.
      if (b > 0x100) {
        span.append(b);
        continue;
      }

      if (span.length() > 0) {
        // A run is encoded as a whole in the default charset, and each byte becomes %XX in
        // uppercase hex. With UTF-8, one CJK char gives three groups.
        byte[] bb = span.toString().getBytes();
        for (byte s : bb) {
          sb.append('%');
          sb.append(hex.charAt((s & 0xF0) >> 4));
          sb.append(hex.charAt((s & 0x0F)));
        }
        // Starting a fresh builder keeps the next run from encoding these chars again.
        span = new StringBuilder();
      }

      sb.append(b);
    }

    // 编码末尾剩余的字符
    if (span.length() > 0) {
      for (byte s : span.toString().getBytes()) {
        sb.append('%');
        sb.append(hex.charAt((s & 0xF0) >> 4));
        sb.append(hex.charAt((s & 0x0F)));
      }
    }

    return sb.toString();
  }
}
