// Stand-in for the host platform's SuppressIntentionAction: a quick fix that silences a warning at a place.
package com.intellij.codeInspection;

public abstract class SuppressIntentionAction {
  public abstract String getText();
}
