/*
 * Builds the batch forbidden-receive warning text and formats industry extension properties for
 * display. The warning path picks the owner policy rule whose business-type list contains the
 * current type, derives an alarm threshold in days from that rule and compares it with the days
 * left until expiry. It returns localized text, or null when checks are off, no rule applies or
 * the threshold is not reached. Dates are parsed with the caller's format, and an empty or
 * unparseable date falls back to the current server time.
 */
package com.valrabex.wms.android.util;

import android.content.Context;
import android.util.Log;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenReceiveRule;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenRule;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyScopeType;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// 批次禁收预警与行业扩展属性格式化
public class ExtPropFormatter {

  // 构建禁收预警
  public static String buildForbiddenReceiveWarning(
      Context context,
      Sku sku,
      StorageOwnerPolicy storageOwnerPolicy,
      boolean expireVerifyEnabled,
      boolean bizTypeEnabled,
      int verifyMode,
      int bizType,
      SimpleDateFormat dateFormat,
      String produceTime,
      String expireTime) {
    // Both the expiry check switch and the business-type switch must be on, otherwise no warning
    // is computed.
    if (!expireVerifyEnabled) {
      return null;
    }
    if (!bizTypeEnabled) {
      return null;
    }
    List<ProduceBatchForbiddenReceiveRule> rules =
        storageOwnerPolicy != null
            ? storageOwnerPolicy.getProduceBatchForbiddenReceiveRules()
            : null;

    ProduceBatchForbiddenReceiveRule scopeRule = null;
    if (rules != null && rules.size() > 0) {
      for (ProduceBatchForbiddenReceiveRule r : rules) {
        // A rule's business types are a comma-separated list of numeric codes, and the first rule
        // listing bizType is used.
        List<String> scopes =
            StringUtils.splitBy(r.getProduceBatchForbiddenReceiveBizType(), ",");
        // 判断是否包含当前业务类型
        if (scopes.size() > 0 && scopes.contains(String.valueOf(bizType))) {
          scopeRule = r;
          break;
        }
      }
    }
    // 保质期天数（到期日期-生产日期）
    int validityNum = NumberUtil.toInt((parseDateMillis(expireTime, dateFormat) - parseDateMillis(produceTime, dateFormat))/86400000L);

    // 规则
    Integer alarmValue = null;
    String alarmText = null;
    int ruleType = 0;
    if (scopeRule != null) {
      ruleType = scopeRule.getForbiddenReceiveRuleCondition();
      if (ruleType == ProduceBatchForbiddenRule.CUSTOM.key) {
        int scopeType = scopeRule.getProduceBatchForbiddenReceiveScopeType();
        if (scopeType == ProduceBatchForbiddenVerifyScopeType.VALUE.key) {
          alarmValue = scopeRule.getProduceBatchForbiddenReceiveDayScope();
          alarmText = alarmValue + context.getApplicationContext().getString(R.string.str_day);
        } else if (scopeType == ProduceBatchForbiddenVerifyScopeType.PERCENTAGE.key) {
          // Shelf life is the whole number of days between production and expiry, truncated by the
          // integer division above. Percentage mode scales it: scope 20 with a 180-day shelf life
          // gives ceil(36.0) = 36 alarm days, and the text shows "20%".
          int scope = scopeRule.getProduceBatchForbiddenReceiveDayScope();
          alarmValue = NumberUtil.toInt(Math.ceil(validityNum * scope / 100.0));
          alarmText = scope + "%";
        }
      } else if (ruleType == ProduceBatchForbiddenRule.SKU_REJECT_LIFE.key) {
        // SKU设置依赖拒收设置
        if (sku.getRejectLifecycle() != null) {
          alarmValue = sku.getRejectLifecycle();
          alarmText = alarmValue + context.getApplicationContext().getString(R.string.str_day);
        }
      } else {
        // 按比例计算预警天数，过期规则比例为0
        double percent = 0.0;
        Integer baseDays = null;
        // EXPIRED's threshold ends up as 0 days, so only batches already past expiry trigger,
        // while ADVENT uses the SKU's own alarm days at 100%. Example: PERCENT_33 with a 180-day
        // shelf life gives ceil(59.4) = 60.
        if (ruleType == ProduceBatchForbiddenRule.PERCENT_50.key) {
          percent = 0.5;
          baseDays = validityNum;
          alarmText = "50%";
        } else if (ruleType == ProduceBatchForbiddenRule.PERCENT_33.key) {
          percent = 0.33;
          baseDays = validityNum;
          alarmText = "33%";
        } else if (ruleType == ProduceBatchForbiddenRule.PERCENT_66.key) {
          percent = 0.66;
          baseDays = validityNum;
          alarmText = "66%";
        } else if (ruleType == ProduceBatchForbiddenRule.ADVENT.key) {
          percent = 1.0;
          baseDays = sku.getProduceBatchAlarmDay();
        } else if (ruleType == ProduceBatchForbiddenRule.EXPIRED.key) {
          baseDays = validityNum;
        }
        if (baseDays != null) {
          alarmValue = NumberUtil.toInt(Math.ceil(percent * baseDays.intValue()));
        }
      }
    }
    // No threshold means the rule type was unmatched, the SKU lacked the needed day value, or no
    // rule applied, so nothing is shown. Otherwise the days left are expiry minus today, where
    // today is formatted and reparsed with the same pattern (a date-only pattern drops the time of
    // day). Fewer days left than the threshold triggers the warning: 45 left against 60 warns, 60
    // does not.
    if (alarmValue == null) {
      return null;
    }
    // 剩余生命周期（效期-当前时间）
    int nowTime = NumberUtil.toInt((parseDateMillis(expireTime, dateFormat)-parseDateMillis(dateFormat.format(new Date(System.currentTimeMillis())), dateFormat))/86400000L);
    // 判断是否触发禁收预警
    if (nowTime < alarmValue) {
      // 输出提示语
      String text;
      if (ruleType == ProduceBatchForbiddenRule.ADVENT.key) {
        text = context.getApplicationContext().getString(R.string.str_expire_rule_advent);
      } else if (ruleType == ProduceBatchForbiddenRule.EXPIRED.key) {
        text = context.getApplicationContext().getString(R.string.str_expire_rule_expired);
      } else {
        text = context.getApplicationContext().getString(R.string.str_expire_rule_alarm, StringUtils.isNotEmpty(alarmText) ? alarmText : alarmValue);
      }
      // The suffix depends on the verify mode: FORCE_FORBID appends the forbidden tip, and every
      // other mode appends the warning tip.
      text +=
          verifyMode == ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key
              ? context.getApplicationContext().getString(R.string.str_expire_check_forbidden_tips)
              : context.getApplicationContext().getString(R.string.str_expire_check_warn_tips);
      return text;
    }
    return null;
  }

  // 拼合行业扩展属性
  public static String joinIndustryProps(List<GoodsIndustryExtProp> industryExtProps) {
    // Entries with an empty name or value are skipped; if all are skipped the result is an empty
    // string rather than null. Each pair is written as name, ":" and a backspace character, and
    // pairs are separated by ";" and a backspace.
    if (industryExtProps == null || industryExtProps.size() == 0) {
      return null;
    }
    StringBuilder builder = new StringBuilder();
    for (GoodsIndustryExtProp i : industryExtProps) {
      String name = i.getPropName();
      String value = i.getPropValue();
      if (StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
        continue;
      }
      if (builder.length() > 0) {
        builder.append(";\b");
      }
      builder.append(name);
      builder.append(":\b");
      builder.append(value);
    }
    return builder.toString();
  }

  // 将日期字符串转化为长整型，如果日期为空，则返回服务器时间戳
  public static long parseDateMillis(String dateString, SimpleDateFormat dateFormat) {
    long time;
    try {
      time = StringUtils.isNotEmpty(dateString)
          ? dateFormat.parse(dateString).getTime()
          : SystemServiceImpl.getInstance().getCurrentServerTime();
    } catch (ParseException e) {
      time = SystemServiceImpl.getInstance().getCurrentServerTime();
      Log.e("com.valrabex.wms.android", "字符串转换日期失败！");
    }
    return time;
  }
}
