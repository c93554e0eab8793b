// Stand-in for the host platform's DefaultTreeUI: only its client-property keys.
package com.intellij.ui.tree.ui;

public final class DefaultTreeUI {
  public static final String LARGE_MODEL_ALLOWED = "DefaultTreeUI.LARGE_MODEL_ALLOWED";
}
