/*
 * Supplies the diagnostic logger's log directory by asking the upload controller for its upload
 * directory under the app context. Logs therefore go to the same directory the controller reports
 * for uploads.
 */
package com.quanoto.rpm.studyphoneusagetracker.studyconfig;

import android.content.Context;

import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;
import com.quanoto.rpm.logging.DiagnosticLogger;

import java.io.File;

public class ContextFileProvider implements DiagnosticLogger.LogDirectoryProvider {
  private final Context appContext;
  private final UploadController storageLocator;

  public ContextFileProvider(Context appContext, UploadController storageLocator) {
    this.appContext = appContext;
    this.storageLocator = storageLocator;
  }

  @Override
  public File getDirectory() {
    // The directory is looked up on every call rather than stored, so it follows whatever the
    // controller returns at that moment.
    return storageLocator.getUploadDirectory(appContext);
  }
}
