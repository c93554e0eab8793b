// Stand-in for the host platform's DialogBuilder: a simple dialog put together from panels and buttons.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JButton;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;

public class DialogBuilder {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;
  public static final int CLOSE_EXIT_CODE = 2;

  private final Component parent;
  private String title = "";
  private JComponent center;
  private JComponent north;
  private JComponent preferredFocus;
  private String helpId;
  private boolean closeButton;
  private int exitCode = CANCEL_EXIT_CODE;

  public DialogBuilder() { this((Component)null); }

  public DialogBuilder(Component parent) { this.parent = parent; }

  public DialogBuilder(com.intellij.openapi.project.Project project) { this((Component)null); }

  public DialogBuilder title(String title) { setTitle(title); return this; }

  public void setTitle(String title) { this.title = title; }

  public DialogBuilder centerPanel(JComponent panel) { setCenterPanel(panel); return this; }

  public void setCenterPanel(JComponent panel) { center = panel; }

  public void setNorthPanel(JComponent panel) { north = panel; }

  public void setPreferredFocusComponent(JComponent component) { preferredFocus = component; }

  public void setHelpId(String helpId) { this.helpId = helpId; }

  public void addCloseButton() { closeButton = true; }

  private final CustomizableAction okAction = new CustomizableAction("OK");
  private final CustomizableAction cancelAction = new CustomizableAction("Cancel");

  /** A button of the dialog whose text may be changed. */
  public static final class CustomizableAction {
    private String text;

    CustomizableAction(String text) { this.text = text; }

    public void setText(String text) { this.text = text; }

    public String getText() { return text; }
  }

  public CustomizableAction addOkAction() { return okAction; }

  public CustomizableAction addCancelAction() { return cancelAction; }

  /** Shows the dialog modally and gives its exit code; with no screen it is not shown and counts as cancelled. */
  public int show() {
    if (GraphicsEnvironment.isHeadless()) return exitCode;
    JDialog dialog = new JDialog((java.awt.Frame)null, title, true);
    JPanel content = new JPanel(new BorderLayout());
    if (north != null) content.add(north, BorderLayout.NORTH);
    if (center != null) content.add(center, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton ok = new JButton(closeButton ? "Close" : okAction.getText());
    ok.addActionListener(e -> { exitCode = closeButton ? CLOSE_EXIT_CODE : OK_EXIT_CODE; dialog.dispose(); });
    buttons.add(ok);
    content.add(buttons, BorderLayout.SOUTH);
    dialog.setContentPane(content);
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    if (preferredFocus != null) preferredFocus.requestFocusInWindow();
    dialog.setVisible(true);
    return exitCode;
  }

  public boolean showAndGet() { return show() == OK_EXIT_CODE; }
}
