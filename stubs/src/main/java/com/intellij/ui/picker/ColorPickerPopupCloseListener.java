// Stand-in for the host platform's listener of a colour picker popup closing.
package com.intellij.ui.picker;

@FunctionalInterface
public interface ColorPickerPopupCloseListener {
  void popupClosed();
}
