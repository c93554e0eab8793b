// Stand-in for the host platform's FileCopyPasteUtil: data flavors for objects of a class inside this program.
package com.intellij.ide.dnd;

import java.awt.datatransfer.DataFlavor;

public final class FileCopyPasteUtil {
  private FileCopyPasteUtil() { }

  public static DataFlavor createDataFlavor(String mimeType, Class<?> klass, boolean isJVMLocal) {
    String type = (mimeType == null || mimeType.isEmpty() ? DataFlavor.javaJVMLocalObjectMimeType : mimeType) + ";class=" + klass.getName();
    try {
      return new DataFlavor(type, null, klass.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }
}
