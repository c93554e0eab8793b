// Stand-in for the host platform's HelpTooltip: a tooltip with a description, shown as the component's plain tooltip.
package com.intellij.ide;

import javax.swing.JComponent;
import java.awt.Component;

public class HelpTooltip {
  private static final String KEY = "HelpTooltip";
  private String description;

  public HelpTooltip setDescription(String description) {
    this.description = description;
    return this;
  }

  public void installOn(JComponent component) {
    component.putClientProperty(KEY, this);
    component.setToolTipText(description);
  }

  public static void dispose(Component component) {
    if (component instanceof JComponent c && c.getClientProperty(KEY) != null) {
      c.putClientProperty(KEY, null);
      c.setToolTipText(null);
    }
  }

  /** Hides the tooltip of [component] if it is showing; the stand-in shows none of its own. */
  public static void hide(Component component) { }
}
