package com.intellij.ui.popup.list;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.JPanel;

// Stand-in for the host platform's SelectablePanel: a panel around a list row that remembers its selection look.
public class SelectablePanel extends JPanel {
  private Color selectionColor;
  private int selectionArc;
  private Insets selectionInsets = new Insets(0, 0, 0, 0);

  public SelectablePanel() { super(new BorderLayout()); }

  public static SelectablePanel wrap(JComponent content) {
    SelectablePanel panel = new SelectablePanel();
    panel.add(content, BorderLayout.CENTER);
    return panel;
  }

  public void setSelectionColor(Color color) { selectionColor = color; }

  public void setSelectionArc(int arc) { selectionArc = arc; }

  public void setSelectionInsets(Insets insets) { selectionInsets = insets; }
}
