/*
 * Rates password strength by counting character classes, and derives a hash key from account and
 * password through StringUtils helpers.
 */
package com.valrabex.wms.android.util;

import java.util.regex.Pattern;

public class PasswordUtils {

  /**
   * With find(), this matches when the input has a run of at least eight characters with no line
   * break inside it.
   */
  private static final Pattern LENGTH_PATTERN = Pattern.compile("(?=.{8,}).*");

  private static final Pattern LOWER_PATTERN = Pattern.compile("[a-z]");

  private static final Pattern UPPER_PATTERN = Pattern.compile("[A-Z]");

  private static final Pattern DIGIT_PATTERN = Pattern.compile("[0-9]");

  private static final Pattern SYMBOL_PATTERN = Pattern.compile("[.,\\-_)\\/=+?!*;@#:%\\[\\]'${}^|~]");

  /**
   * Returns 0 to 4, one point each for lowercase, uppercase, digit and listed symbol, and anything
   * shorter than eight characters scores 0. For example, "abcDEF12" scores 3 and "abcdefgh" scores
   * 1.
   */
  public static int countCharClasses(String input) {
    if (StringUtils.isEmpty(input)) {
      return 0;
    }
    if (!PasswordUtils.LENGTH_PATTERN.matcher(input).find()) {
      return 0;
    }

    int lowerMins =
        PasswordUtils.LOWER_PATTERN.matcher(input).find()
            ? 1
            : 0;
    int upperMins =
        PasswordUtils.UPPER_PATTERN.matcher(input).find()
            ? 1
            : 0;
    int digitMins =
        PasswordUtils.DIGIT_PATTERN.matcher(input).find()
            ? 1
            : 0;
    int symbolMins =
        PasswordUtils.SYMBOL_PATTERN.matcher(input).find()
            ? 1
            : 0;
    return lowerMins + upperMins + digitMins + symbolMins;
  }

  public static String buildKey(String account, String password) {
    return StringUtils.md5(StringUtils.joinNonEmpty("_", account, password));
  }

  public static boolean isWeak(String input) {
    int classes = PasswordUtils.countCharClasses(input);
    return PasswordUtils.isWeakLevel(classes);
  }

  /**
   * Fewer than three classes counts as weak, so "abcDEF12" passes and any too-short password
   * fails.
   */
  public static boolean isWeakLevel(int level) {
    return level < 3;
  }
}
