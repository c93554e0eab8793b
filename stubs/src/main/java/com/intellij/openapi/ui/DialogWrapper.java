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
  private boolean okPressed;
  protected final javax.swing.Action myOKAction = new javax.swing.AbstractAction("OK") {
    @Override public void actionPerformed(java.awt.event.ActionEvent e) { doOKAction(); }
  };
  protected final javax.swing.Action myCancelAction = new javax.swing.AbstractAction("Cancel") {
    @Override public void actionPerformed(java.awt.event.ActionEvent e) { close(false); }
  };

  protected DialogWrapper(Project project, boolean canBeParent) { this.canBeParent = canBeParent; }

  protected DialogWrapper(Project project) { this(project, true); }

  protected DialogWrapper(boolean canBeParent) { this(null, canBeParent); }

  protected abstract JComponent createCenterPanel();

  protected void init() {
    JComponent center = createCenterPanel();
    if (GraphicsEnvironment.isHeadless()) return;
    dialog = new JDialog((java.awt.Frame)null, title, true);
    if (center != null) dialog.getContentPane().add(center);
    javax.swing.JPanel buttons = new javax.swing.JPanel();
    for (javax.swing.Action action : createActions()) buttons.add(new javax.swing.JButton(action));
    dialog.getContentPane().add(buttons, java.awt.BorderLayout.SOUTH);
    if (width > 0) dialog.setSize(width, height); else dialog.pack();
  }

  protected void setOKButtonText(String text) { myOKAction.putValue(javax.swing.Action.NAME, text); }

  public String getTitle() { return title; }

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

  /** The buttons of the dialog. */
  protected javax.swing.Action[] createActions() { return new javax.swing.Action[]{myOKAction, myCancelAction}; }

  /** What OK does: closes the dialog as accepted. */
  protected void doOKAction() { close(true); }

  private void close(boolean ok) {
    okPressed = ok;
    if (dialog != null) dialog.setVisible(false);
  }

  /** Shows the dialog; true when it was closed with OK. */
  public boolean showAndGet() { show(); return okPressed; }
}
