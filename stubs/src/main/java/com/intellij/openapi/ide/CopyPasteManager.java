// Stand-in for the host platform's CopyPasteManager: the system clipboard, where there is one.
package com.intellij.openapi.ide;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;

public class CopyPasteManager {
  private static final CopyPasteManager INSTANCE = new CopyPasteManager();

  public static CopyPasteManager getInstance() { return INSTANCE; }

  public void setContents(Transferable content) {
    if (!GraphicsEnvironment.isHeadless()) Toolkit.getDefaultToolkit().getSystemClipboard().setContents(content, null);
  }
}
