// Stand-in for the host platform's MessageType: information, warning or error, with the background of its popups.
package com.intellij.openapi.ui;

import java.awt.Color;

public final class MessageType {
  public static final MessageType INFO = new MessageType(new Color(0xE6EEF7));
  public static final MessageType WARNING = new MessageType(new Color(0xF9F2DA));
  public static final MessageType ERROR = new MessageType(new Color(0xFCE8E8));

  private final Color popupBackground;

  private MessageType(Color popupBackground) { this.popupBackground = popupBackground; }

  public Color getPopupBackground() { return popupBackground; }
}
