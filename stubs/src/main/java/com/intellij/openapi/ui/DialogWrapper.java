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
    @Override public void actionPerformed(java.awt.event.ActionEvent e) { doCancelAction(); }
  };

  protected DialogWrapper(Project project, boolean canBeParent) { this.canBeParent = canBeParent; }

  protected DialogWrapper(Project project) { this(project, true); }

  /** Which windows the dialog blocks; the stand-in's dialogs block as [setModal] says. */
  public enum IdeModalityType { IDE, PROJECT, MODELESS }

  protected DialogWrapper(Project project, boolean canBeParent, IdeModalityType ideModalityType) { this(project, canBeParent); }

  /** The key of an action's value that marks it as the dialog's default button. */
  public static final String DEFAULT_ACTION = "DefaultAction";

  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  protected DialogWrapper(boolean canBeParent) { this(null, canBeParent); }

  protected abstract JComponent createCenterPanel();

  protected void init() {
    JComponent center = createCenterPanel();
    JComponent south = createSouthPanel();
    if (GraphicsEnvironment.isHeadless()) return;
    dialog = new JDialog((java.awt.Frame)null, title, true);
    if (center != null) dialog.getContentPane().add(center);
    if (south != null) dialog.getContentPane().add(south, java.awt.BorderLayout.SOUTH);
    dialog.setModal(modal);
    if (width > 0) dialog.setSize(width, height); else dialog.pack();
  }

  private boolean modal = true;

  public boolean isModal() { return modal; }

  public void setModal(boolean modal) {
    this.modal = modal;
    if (dialog != null) dialog.setModal(modal);
  }

  private final javax.swing.JPanel myContentPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
  private javax.swing.JRootPane myRootPane;

  /** The panel behind the dialog's content. */
  public javax.swing.JPanel getContentPanel() { return myContentPanel; }

  public javax.swing.JRootPane getRootPane() {
    if (dialog != null) return dialog.getRootPane();
    if (myRootPane == null) myRootPane = new javax.swing.JRootPane();
    return myRootPane;
  }

  public java.awt.Container getContentPane() { return getRootPane().getContentPane(); }

  public void setResizable(boolean resizable) { if (dialog != null) dialog.setResizable(resizable); }

  protected javax.swing.border.Border createDefaultBorder() { return javax.swing.BorderFactory.createEmptyBorder(8, 12, 8, 12); }

  /** Releases what the dialog holds once it is closed. */
  protected void disposeIfNeeded() { }

  /** A panel shown left of the buttons, if any. */
  protected JComponent createSouthAdditionalPanel() { return null; }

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
    disposeIfNeeded();
  }

  /** Shows the dialog; true when it was closed with OK. */
  public boolean showAndGet() { show(); return okPressed; }

  private final com.intellij.openapi.Disposable myDisposable = com.intellij.openapi.util.Disposer.newDisposable("dialog");
  private String errorText;

  /** Lives as long as the dialog. */
  public com.intellij.openapi.Disposable getDisposable() { return myDisposable; }

  public boolean isDisposed() { return com.intellij.openapi.util.Disposer.isDisposed(myDisposable); }

  /** Whether the dialog was closed with OK. */
  public boolean isOK() { return okPressed; }

  public boolean isOKActionEnabled() { return myOKAction.isEnabled(); }

  public void setOKActionEnabled(boolean enabled) { myOKAction.setEnabled(enabled); }

  public javax.swing.Action getOKAction() { return myOKAction; }

  public javax.swing.Action getCancelAction() { return myCancelAction; }

  /** Shows [text] as the dialog's error; null clears it. */
  protected void setErrorText(String text) {
    errorText = text;
    if (text != null && dialog == null) System.out.println("[host] dialog error: " + text);
  }

  public String getErrorText() { return errorText; }

  public JComponent getPreferredFocusedComponent() { return null; }

  protected String getDimensionServiceKey() { return null; }

  protected String getHelpId() { return null; }

  /** The row of buttons under the panel. */
  protected JComponent createSouthPanel() {
    javax.swing.JPanel buttons = new javax.swing.JPanel();
    for (javax.swing.Action action : createActions()) buttons.add(createJButtonForAction(action));
    JComponent southAdditional = createSouthAdditionalPanel();
    if (southAdditional != null) buttons.add(southAdditional, 0);
    return buttons;
  }

  protected javax.swing.JButton createJButtonForAction(javax.swing.Action action) { return new javax.swing.JButton(action); }

  /** What Cancel does: closes the dialog as cancelled. */
  public void doCancelAction() { close(false); }

  /** Closes the dialog with [exitCode]: OK_EXIT_CODE accepts it. */
  public void close(int exitCode) { close(exitCode == OK_EXIT_CODE); }

  public void dispose() { close(false); com.intellij.openapi.util.Disposer.dispose(myDisposable); }

  /** The dialog's window; null when there is no screen. */
  public java.awt.Window getWindow() { return dialog; }

  public DialogWrapperPeer getPeer() { return new DialogWrapperPeer(dialog); }

  public boolean isVisible() { return dialog != null && dialog.isVisible(); }

  public java.awt.Dimension getSize() { return dialog != null ? dialog.getSize() : new java.awt.Dimension(Math.max(width, 0), Math.max(height, 0)); }

  public java.awt.Point getLocation() { return dialog != null ? dialog.getLocation() : new java.awt.Point(); }

  public void setLocation(java.awt.Point location) { if (dialog != null) dialog.setLocation(location); }

  public void pack() { if (dialog != null) dialog.pack(); }

  public void centerRelativeToParent() { if (dialog != null) dialog.setLocationRelativeTo(dialog.getOwner()); }

  /** Runs just before the dialog is shown. */
  protected void beforeShowCallback() { }

  /** How the dialog was closed: OK_EXIT_CODE when accepted, else CANCEL_EXIT_CODE. */
  public int getExitCode() { return okPressed ? OK_EXIT_CODE : CANCEL_EXIT_CODE; }
}
