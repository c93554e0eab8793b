// Stand-in for the host platform's button UI: the client-property key that marks a default-styled button.
package com.intellij.ide.ui.laf.darcula.ui;

public class DarculaButtonUI {
  public static final String DEFAULT_STYLE_KEY = "JButton.isDefault";
}
