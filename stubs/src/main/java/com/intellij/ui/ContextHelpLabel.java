// Stand-in for the host platform's ContextHelpLabel: a help label whose description shows as its tool tip.
package com.intellij.ui;

import com.intellij.ui.components.JBLabel;

public class ContextHelpLabel extends JBLabel {
  public static ContextHelpLabel create(String description) {
    ContextHelpLabel label = new ContextHelpLabel();
    label.setToolTipText(description);
    return label;
  }
}
