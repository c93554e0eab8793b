// Stand-in for the host platform's Lookup: the completion popup of an editor.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.UserDataHolder;

import java.util.List;

public interface Lookup extends UserDataHolder {
  Editor getEditor();

  List<LookupElement> getItems();

  LookupElement getCurrentItem();

  void addLookupListener(LookupListener listener);

  void removeLookupListener(LookupListener listener);

  default boolean isLookupDisposed() { return false; }
}
