/*
 * Assigns an UploadCounter into an UploadHolder; passing another object type throws
 * ClassCastException.
 */
package com.quanoto.rpm.datastoragemodule.di;

import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;

public final class UploadInjector {

  public static void injectUploadManager(Object object,
                                         UploadCounter uploadCounter) {
    ((DataStorageComponent.UploadHolder) object).uploadCounter = uploadCounter;
  }
}
