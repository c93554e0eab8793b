// Stand-in for the host platform's PopupUtil: shows a short message next to a component; printed here.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.MessageType;

import javax.swing.JComponent;

public final class PopupUtil {
  private PopupUtil() { }

  public static void showBalloonForComponent(JComponent component, String message, MessageType type, boolean atTop,
                                             com.intellij.openapi.Disposable disposable) {
    System.out.println("[host] balloon: " + message);
  }
}
