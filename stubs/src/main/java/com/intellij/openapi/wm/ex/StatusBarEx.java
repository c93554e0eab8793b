// Stand-in for the host platform's StatusBarEx: a status bar that can show a balloon of a message.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.ui.MessageType;

public interface StatusBarEx extends com.intellij.openapi.wm.StatusBar {
  default void notifyProgressByBalloon(MessageType type, String htmlBody) {
    System.out.println("[host] status bar balloon (" + type + "): " + htmlBody);
  }
}
