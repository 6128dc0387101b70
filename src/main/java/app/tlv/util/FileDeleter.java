/*
 * Single shared instance that deletes a file when it exists and logs the outcome at debug level; a
 * null or missing file is ignored, and a failed delete is only logged, never thrown.
 */
package app.tlv.util;

import app.download.SmartCardListDownloader;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileDeleter {

  public static final Logger logger = LoggerFactory.getLogger(SmartCardListDownloader.class);

  public static final FileDeleter INSTANCE = new FileDeleter();

  public static void deleteFile(File file) {
    if (file == null || !file.exists()) {
      return;
    }
    boolean wasDeleted = file.delete();
    logger.debug(wasDeleted ? "File deleted successfully." : "Failed to delete the file.");
  }

}
