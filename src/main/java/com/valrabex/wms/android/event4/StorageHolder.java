package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.storage.Storage;

public class StorageHolder {
  private final Storage storage;

  /**
   * Keeps the given storage by reference.
   */
  public StorageHolder(Storage storage) {
    this.storage = storage;
  }

  public Storage getStorage() {
    return storage;
  }
}
