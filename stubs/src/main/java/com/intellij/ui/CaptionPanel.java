// Stand-in for the host platform's CaptionPanel: the header panel of a popup.
package com.intellij.ui;

import javax.swing.JPanel;
import java.awt.BorderLayout;

public class CaptionPanel extends JPanel {
  public CaptionPanel() { super(new BorderLayout()); }
}
