// Stand-in for the host platform's MessagesEx: a dialog with a message and buttons; with no screen, it is printed and
// its default button is taken.
package com.intellij.openapi.ui.ex;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import java.awt.GraphicsEnvironment;

public final class MessagesEx {
  private MessagesEx() { }

  /** Shows the dialog; gives the index of the chosen button, or -1 when it was closed. */
  public static int showDialog(String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
    if (GraphicsEnvironment.isHeadless()) {
      System.out.println("[dialog] " + title + ": " + message + " -> " + options[defaultOptionIndex]);
      return defaultOptionIndex;
    }
    return JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, icon, options,
                                        options[defaultOptionIndex]);
  }
}
