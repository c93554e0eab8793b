// Stand-in for the host platform's ScrollingModel: the host draws no editors, so there is nothing to scroll.
package com.intellij.openapi.editor;

public interface ScrollingModel {
  default void scrollToCaret(ScrollType scrollType) { }

  default void scroll(int horizontalOffset, int verticalOffset) { }
}
