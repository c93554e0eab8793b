// Stand-in for the host platform's Messages: the set-up of a pane that shows an HTML message, and error dialogs (printed).
package com.intellij.openapi.ui;

import java.awt.Font;
import javax.swing.JTextPane;

public class Messages {
  public static final int OK = 0;
  public static final int CANCEL = 2;

  public static String getOkButton() { return "OK"; }

  public static String getCancelButton() { return "Cancel"; }
  /** Shows [message] (HTML) in [pane], read-only, in [font] when one is given. */
  public static void configureMessagePaneUi(JTextPane pane, String message, Font font) {
    pane.setContentType("text/html");
    pane.setEditable(false);
    if (font != null) pane.setFont(font);
    pane.setText(message);
  }

  /** Shows an error dialog: the stand-in host has no windows, so it prints the dialog. */
  public static void showErrorDialog(String message, String title) {
    System.out.println("[dialog] " + title + ": " + message);
  }

  public static void showErrorDialog(com.intellij.openapi.project.Project project, String message, String title) {
    showErrorDialog(message, title);
  }

  /** Shows an information dialog: printed, like the error dialogs. */
  public static void showInfoMessage(com.intellij.openapi.project.Project project, String message, String title) {
    System.out.println("[dialog] " + title + ": " + message);
  }
}
