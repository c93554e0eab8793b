// Stand-in for the host platform's IconActionComponent: an icon that runs an action when clicked.
package com.intellij.ui.roots;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.Icon;
import javax.swing.JLabel;

public class IconActionComponent extends JLabel {
  public IconActionComponent(Icon icon, Icon hoveredIcon, String tooltipText, Runnable action) {
    super(icon);
    setToolTipText(tooltipText);
    addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) { action.run(); }
    });
  }
}
