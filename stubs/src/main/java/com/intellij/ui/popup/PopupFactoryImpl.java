// Stand-in for the host platform's PopupFactoryImpl: the editor key of the position a popup is anchored to, and where popups go.
package com.intellij.ui.popup;

import com.intellij.openapi.editor.VisualPosition;
import com.intellij.openapi.util.Key;

public class PopupFactoryImpl {
  public static final Key<VisualPosition> ANCHOR_POPUP_POSITION = Key.create("popup.anchor.position");

  public static PopupFactoryImpl getInstance() { return new PopupFactoryImpl(); }

  /** Where a popup for [component] goes: its top left. */
  public com.intellij.ui.awt.RelativePoint guessBestPopupLocation(javax.swing.JComponent component) {
    return new com.intellij.ui.awt.RelativePoint(component, new java.awt.Point(0, 0));
  }

  /** Where a popup for [editor] goes: at its caret. */
  public com.intellij.ui.awt.RelativePoint guessBestPopupLocation(com.intellij.openapi.editor.Editor editor) {
    return new com.intellij.ui.awt.RelativePoint(editor.getContentComponent(), editor.offsetToXY(editor.getCaretModel().getOffset()));
  }
}
