// Stand-in for the host platform's ActiveIcon: an icon with an active and an inactive look.
package com.intellij.openapi.ui.popup;

import javax.swing.Icon;

public class ActiveIcon {
  private final Icon regular;
  private final Icon inactive;

  public ActiveIcon(Icon icon) { this(icon, icon); }

  public ActiveIcon(Icon regular, Icon inactive) {
    this.regular = regular;
    this.inactive = inactive;
  }

  public Icon getRegular() { return regular; }

  public Icon getInactive() { return inactive; }
}
