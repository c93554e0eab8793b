// Stand-in for the host platform's RevealFileAction: shows a file in the system file manager, or prints its path
// where there is none.
package com.intellij.ide.actions;

import java.awt.Desktop;
import java.io.File;

public final class RevealFileAction {
  private RevealFileAction() { }

  /** The name of the system's file manager, for the text of an action that shows a file in it. */
  public static String getFileManagerName() {
    String os = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT);
    return os.contains("mac") ? "Finder" : os.contains("win") ? "Explorer" : "File Manager";
  }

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
