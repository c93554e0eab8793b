// Stand-in for the host platform's Inlay: an element drawn inside the editor text.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;

public interface Inlay<T> extends Disposable, UserDataHolder, com.intellij.openapi.editor.ex.RangeMarkerEx {
  enum Placement { INLINE, ABOVE_LINE, BELOW_LINE, AFTER_LINE_END }

  Editor getEditor();

  T getRenderer();

  int getOffset();

  Placement getPlacement();

  default boolean isValid() { return true; }

  default void update() { }
}
