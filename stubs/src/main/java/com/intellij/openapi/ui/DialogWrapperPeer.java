// Stand-in for the host platform's DialogWrapperPeer: the Swing window behind a dialog.
package com.intellij.openapi.ui;

import java.awt.Window;

public class DialogWrapperPeer {
  private final Window window;

  public DialogWrapperPeer(Window window) { this.window = window; }

  /** The dialog's window; null when there is no screen. */
  public Window getWindow() { return window; }
}
