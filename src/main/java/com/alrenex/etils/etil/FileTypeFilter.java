/*
 * FileFilter whose mode chooses the test: mode 0 accepts what FileEtil.isMediaFile accepts, and
 * every other mode accepts what FileEtil.isZipFile accepts.
 */
package com.alrenex.etils.etil;

import java.io.File;
import java.io.FileFilter;

public final class FileTypeFilter implements FileFilter {
  public final int mode;

  public FileTypeFilter(int mode) {
    this.mode = mode;
  }

  @Override
  public boolean accept(File file) {
    switch (mode) {
      case 0: {
        return FileEtil.isMediaFile(file);
      }
      default: {
        return FileEtil.isZipFile(file);
      }
    }
  }
}
