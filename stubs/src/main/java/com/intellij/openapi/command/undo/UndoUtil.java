// Stand-in for the host platform's UndoUtil: marks documents whose changes are not undone.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Key;

public final class UndoUtil {
  public static final Key<Boolean> DONT_RECORD_UNDO = Key.create("DONT_RECORD_UNDO");

  private UndoUtil() { }

  public static void disableUndoFor(Document document) { document.putUserData(DONT_RECORD_UNDO, Boolean.TRUE); }

  public static boolean isUndoDisabledFor(Document document) { return Boolean.TRUE.equals(document.getUserData(DONT_RECORD_UNDO)); }
}
