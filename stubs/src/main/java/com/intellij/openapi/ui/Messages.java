// Stand-in for the host platform's Messages: the set-up of a pane that shows an HTML message, and error dialogs (printed).
package com.intellij.openapi.ui;

import java.awt.Font;
import javax.swing.JTextPane;

public class Messages {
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
}
