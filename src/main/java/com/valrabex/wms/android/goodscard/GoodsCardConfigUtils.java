/*
 * Resolves a user's goods-card display settings into concrete values, where each getter returns
 * the config's own value or a fixed default when the config is null. The content range and the
 * third-content list share one fallback rule from isContentRangeEmpty: only a non-null config with
 * a null or empty range counts as empty. In that case the third list draws on the range built by
 * getContentRangeList. The range drops the owner-name key unless the session profile has 3PL
 * enabled, and the third list is ordered by each content type's sequence.
 */
package com.valrabex.wms.android.goodscard;

import com.valrabex.wms.android.service2.SessionStore;
import com.valrabex.wms.android.model.goodscard.GoodsCardConfigType;
import com.valrabex.wms.android.model.goodscard.GoodsCardContentType;
import com.valrabex.wms.android.model.goodscard.GoodsCardFontStyle;
import com.valrabex.wms.android.model.goodscard.GoodsCardMaxLinesType;
import com.valrabex.wms.android.model.storage.UserGoodsCardConfig;
import com.valrabex.wms.android.model.user.UserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodsCardConfigUtils {

  /**
   * False when the session holds no profile.
   */
  private static boolean isThreePlEnabled() {
    UserProfile userProfile = SessionStore.getInstance().getUserProfile();
    return userProfile != null && userProfile.getEnable3PL();
  }

  /**
   * 获取指定的内容范围
   *
   * @param config 指定的配置
   * @return 内容范围
   */
  public static List<Integer> getContentRangeList(UserGoodsCardConfig config) {
    final boolean empty = isContentRangeEmpty(config);
    List<Integer> configList = config != null ? config.getGoodsCardContentRangeList() : null;
    // A null list is filled with every content type key only when the config exists (empty is then
    // true). A null config yields an empty list, and a non-null but empty stored list stays empty.
    if (configList == null) {
      configList = new ArrayList<>();
      if (empty) {
        for (GoodsCardContentType contentType : GoodsCardContentType.values()) {
          configList.add(contentType.key);
        }
      }
    }

    if (!isThreePlEnabled()) {
      // The Integer cast picks remove(Object), so the key's value is removed rather than the
      // element at that index.
      configList.remove((Integer) GoodsCardContentType.OWNER_NAME.key);
    }

    return configList;
  }

  private static int getContentSequence(Integer key) {
    GoodsCardContentType contentType = GoodsCardContentType.getTypeByKey(key);
    // Keys with no known content type sort after all known ones.
    return contentType == null ? Integer.MAX_VALUE : contentType.sequence;
  }

  public static int getFontSizeType(UserGoodsCardConfig config) {
    return config == null ? GoodsCardFontStyle.SYSTEM.key : config.getGoodsCardFontSizeType();
  }

  public static int getMainContent(UserGoodsCardConfig config) {
    return config == null ? GoodsCardContentType.GOODS_NAME.key : config.getGoodsCardMainContent();
  }

  public static int getMaxLinesType(UserGoodsCardConfig config) {
    return config == null ? GoodsCardMaxLinesType.TYPE_MAIN_INFO.key : config.getMaxLinesType();
  }

  public static int getSecondContent(UserGoodsCardConfig config) {
    return config == null ? GoodsCardContentType.BARCODE.key : config.getGoodsCardSecondContent();
  }

  public static List<Integer> getThirdContentList(UserGoodsCardConfig config) {
    final boolean empty = isContentRangeEmpty(config);
    List<Integer> configList = config != null ? config.getGoodsCardThirdContentList() : null;
    final List<Integer> contentRange = getContentRangeList(config);
    final int mainContent = getMainContent(config);
    final int secondContent = getSecondContent(config);
    List<Integer> results = new ArrayList<>();
    // Fallback applies only when the config exists and both its third list and its range are null
    // or empty. The computed range is then used, and only default types are kept.
    final boolean shouldFilter = configList == null && empty;
    if (shouldFilter) {
      configList = contentRange;
    }

    if (configList != null) {
      for (Integer key : configList) {
        // Main and second content are never repeated here, and duplicate keys keep their first
        // occurrence. Example: in fallback with main GOODS_NAME and second BARCODE, the result is
        // every other default type in the range, sorted by sequence.
        if (key == mainContent || key == secondContent || results.contains(key)) {
          continue;
        }

        GoodsCardContentType contentType = GoodsCardContentType.getTypeByKey(key);
        if (contentType != null && (!shouldFilter || contentType.isDefault)) {
          results.add(key);
        }
      }
    }

    sortByContentSequence(results);
    return results;
  }

  public static int getConfigType(UserGoodsCardConfig config) {
    return config == null ? GoodsCardConfigType.TYPE_STORAGE.key : config.getUseConfigType();
  }

  private static boolean isContentRangeEmpty(UserGoodsCardConfig config) {
    if (config == null) {
      return false;
    }

    List<Integer> contentRange = config.getGoodsCardContentRangeList();
    if (contentRange == null || contentRange.size() == 0) {
      return true;
    }

    return false;
  }

  public static void sortByContentSequence(List<Integer> list) {
    if (list == null || list.size() == 0) {
      return;
    }
    // Sorts in place; Collections.sort is stable, so keys with equal sequence keep their relative
    // order.
    Collections.sort(list, (o1, o2) -> Integer.compare(getContentSequence(o1), getContentSequence(o2)));
  }
}
