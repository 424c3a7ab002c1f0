/*
 * Carries six lists to one receiver: four Integer id lists, a list of code strings and a list of
 * Locators, each set once in the constructor.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendLocatorSelectorDataEvent extends BaseHolder {
  private final List<Integer> firstIds;
  private final List<Integer> secondIds;
  private final List<Integer> thirdIds;
  private final List<Integer> fourthIds;
  /**
   * Nothing here ties codes to locators by index, so their lengths may differ.
   */
  private final List<String> codes;
  private final List<Locator> locators;

  /**
   * The first four lists follow SendLocWithInvSelectorDataEvent's layout, then codes and locators come last. All
   * six pass through BeanCopyUtils.deepCopy. Getters are declared out of constructor order, so
   * match them by name.
   */
  public SendLocatorSelectorDataEvent(List<Integer> firstIds, List<Integer> secondIds,
                           List<Integer> thirdIds, List<Integer> fourthIds,
                           List<String> codes, List<Locator> locators) {
    this.firstIds = BeanCopyUtils.deepCopy(firstIds);
    this.secondIds = BeanCopyUtils.deepCopy(secondIds);
    this.thirdIds = BeanCopyUtils.deepCopy(thirdIds);
    this.fourthIds = BeanCopyUtils.deepCopy(fourthIds);
    this.codes = BeanCopyUtils.deepCopy(codes);
    // If any deepCopy call throws, the constructor fails and no event exists, so no half-filled
    // event is built.
    this.locators = BeanCopyUtils.deepCopy(locators);
  }

  /**
   * Each getter returns the stored list itself, so changes a receiver makes are seen by anyone
   * else holding this event.
   */
  public List<Integer> getFourthIds() {
    return fourthIds;
  }

  public List<String> getCodes() {
    return codes;
  }

  public List<Integer> getSecondIds() {
    return secondIds;
  }

  public List<Integer> getThirdIds() {
    return thirdIds;
  }

  public List<Integer> getFirstIds() {
    return firstIds;
  }

  public List<Locator> getLocators() {
    return locators;
  }
}
