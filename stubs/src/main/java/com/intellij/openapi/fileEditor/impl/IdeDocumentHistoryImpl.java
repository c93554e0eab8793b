// Stand-in for the host platform's IdeDocumentHistoryImpl: counts the selection changes it is told of.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;

public class IdeDocumentHistoryImpl extends IdeDocumentHistory {
  private int selectionChanges;

  @Override public synchronized void onSelectionChanged() { selectionChanges++; }

  public synchronized int getSelectionChanges() { return selectionChanges; }
}
