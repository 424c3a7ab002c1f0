/*
 * Delivers one Storage; the field is final, so the event returns the object it was built with for
 * its whole life.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.storage.Storage;

public class ChangeStorageEvent {
  private final Storage storage;

  /**
   * Keeps the given storage by reference.
   */
  public ChangeStorageEvent(Storage storage) {
    this.storage = storage;
  }

  public Storage getStorage() {
    return storage;
  }
}
