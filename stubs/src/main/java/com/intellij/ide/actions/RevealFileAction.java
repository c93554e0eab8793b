// Stand-in for the host platform's RevealFileAction: shows a file in the system file manager, or prints its path
// where there is none.
package com.intellij.ide.actions;

import java.awt.Desktop;
import java.io.File;

public final class RevealFileAction {
  private RevealFileAction() { }

  public static void openFile(File file) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
        Desktop.getDesktop().open(file.getParentFile() != null ? file.getParentFile() : file);
        return;
      }
    }
    catch (Exception ignored) { }
    System.out.println("[host] file: " + file.getAbsolutePath());
  }
}
