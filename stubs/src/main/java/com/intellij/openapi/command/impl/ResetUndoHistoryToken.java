// Stand-in for the host platform's token that resets the undo history of documents; it keeps nothing here.
package com.intellij.openapi.command.impl;

public class ResetUndoHistoryToken {
  private boolean valid = true;

  /** Resets the history; true while the token is still valid. */
  public boolean resetHistory() {
    boolean was = valid;
    valid = false;
    return was;
  }

  /** Takes a fresh snapshot of the current history. */
  public void refresh() { valid = true; }
}
