// Stand-in for the host platform's DialogWrapper: a Swing dialog around the panel the subclass creates.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JDialog;
import java.awt.GraphicsEnvironment;

public abstract class DialogWrapper {
  private final boolean canBeParent;
  private JDialog dialog;
  private int width = -1;
  private int height = -1;
  private String title = "";

  protected DialogWrapper(Project project, boolean canBeParent) { this.canBeParent = canBeParent; }

  protected DialogWrapper(Project project) { this(project, true); }

  protected DialogWrapper(boolean canBeParent) { this(null, canBeParent); }

  protected abstract JComponent createCenterPanel();

  protected void init() {
    JComponent center = createCenterPanel();
    if (GraphicsEnvironment.isHeadless()) return;
    dialog = new JDialog((java.awt.Frame)null, title, true);
    if (center != null) dialog.getContentPane().add(center);
    if (width > 0) dialog.setSize(width, height); else dialog.pack();
  }

  public void setTitle(String title) { this.title = title; if (dialog != null) dialog.setTitle(title); }

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
    if (dialog != null) dialog.setSize(width, height);
  }

  public void show() {
    if (dialog != null) dialog.setVisible(true);
    else System.out.println("[host] dialog " + getClass().getName() + " (no screen to show it)");
  }

  public boolean showAndGet() { show(); return false; }
}
