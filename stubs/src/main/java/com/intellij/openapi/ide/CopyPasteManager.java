// Stand-in for the host platform's CopyPasteManager: the system clipboard, where there is one.
package com.intellij.openapi.ide;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;

public class CopyPasteManager {
  private static final CopyPasteManager INSTANCE = new CopyPasteManager();

  public static CopyPasteManager getInstance() { return INSTANCE; }

  private volatile Transferable contents;

  public void setContents(Transferable content) {
    contents = content;
    if (!GraphicsEnvironment.isHeadless()) Toolkit.getDefaultToolkit().getSystemClipboard().setContents(content, null);
  }

  /** What was last copied: the system clipboard's content where there is one, else the last content set here. */
  public Transferable getContents() {
    if (!GraphicsEnvironment.isHeadless()) return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
    return contents;
  }
}
