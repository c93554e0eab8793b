// Stand-in for the host platform's PaintAwarePanel: the grid-bag panel that build-system settings controls fill.
package com.intellij.openapi.externalSystem.util;

import javax.swing.JPanel;
import java.awt.GridBagLayout;

public class PaintAwarePanel extends JPanel {
  public PaintAwarePanel() { super(new GridBagLayout()); }
}
