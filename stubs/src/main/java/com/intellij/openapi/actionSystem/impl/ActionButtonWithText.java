// Stand-in for the host platform's ActionButtonWithText: a toolbar button for an action, showing its text.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.JComponent;
import javax.swing.JLabel;
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.function.Supplier;

public class ActionButtonWithText extends JComponent {
  private final JLabel label;
  private int horizontalTextAlignment;
  private final AnAction action;
  private final Presentation presentation;
  private final String place;

  public ActionButtonWithText(AnAction action, Presentation presentation, String place, Supplier<Dimension> minimumSize) {
    this.label = new JLabel(presentation.getText());
    this.action = action;
    setLayout(new BorderLayout());
    add(label, BorderLayout.CENTER);
    this.presentation = presentation;
    this.place = place;
    setMinimumSize(minimumSize.get());
    addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) { stubs.host.Host.perform(action, null); }
    });
  }

  public AnAction getAction() { return action; }

  public int getHorizontalTextAlignment() { return horizontalTextAlignment; }

  public void setHorizontalTextAlignment(int alignment) {
    horizontalTextAlignment = alignment;
    label.setHorizontalAlignment(alignment);
  }

  public Presentation getPresentation() { return presentation; }

  public String getPlace() { return place; }

  public DataContext getDataContext() { return dataId -> null; }

  public Insets getMargins() { return new Insets(0, 0, 0, 0); }

  public int iconTextSpace() { return 4; }

  public boolean shallPaintDownArrow() { return false; }
}
