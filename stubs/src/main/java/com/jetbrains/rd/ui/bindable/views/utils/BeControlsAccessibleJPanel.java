// Stand-in for the rd UI library's panel that holds the Swing views of backend controls.
package com.jetbrains.rd.ui.bindable.views.utils;

import javax.swing.JPanel;
import java.awt.LayoutManager;

public class BeControlsAccessibleJPanel extends JPanel {
  public BeControlsAccessibleJPanel() { }

  public BeControlsAccessibleJPanel(LayoutManager layout) { super(layout); }
}
