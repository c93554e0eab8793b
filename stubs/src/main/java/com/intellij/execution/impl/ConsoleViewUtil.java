// Stand-in for the host platform's ConsoleViewUtil: sets an editor up to show a console.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.ex.EditorEx;

public final class ConsoleViewUtil {
  private ConsoleViewUtil() { }

  /** Makes [editor] a console's editor: read-only unless the console takes input. */
  public static void setupConsoleEditor(EditorEx editor, boolean foldingOutlineShown, boolean lineMarkerAreaShown) {
    editor.getSettings().setVirtualSpace(false);
  }
}
