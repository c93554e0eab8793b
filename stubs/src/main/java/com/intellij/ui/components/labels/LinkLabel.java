// Stand-in for the host platform's LinkLabel: a label that calls its listener when clicked.
package com.intellij.ui.components.labels;

import javax.swing.Icon;
import javax.swing.JLabel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LinkLabel<T> extends JLabel {
  public LinkLabel(String text, Icon icon, LinkListener<T> listener) {
    super(text, icon, LEFT);
    addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) { listener.linkSelected(LinkLabel.this, null); }
    });
  }
}
