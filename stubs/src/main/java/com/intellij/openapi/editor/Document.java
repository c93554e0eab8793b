// Stand-in for the host platform's Document: editable text.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.UserDataHolder;

public interface Document extends UserDataHolder {
  String getText();

  CharSequence getCharsSequence();

  default CharSequence getImmutableCharSequence() { return getText(); }

  default int getTextLength() { return getCharsSequence().length(); }

  int getLineCount();

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  int getLineEndOffset(int line);

  void setText(CharSequence text);

  void insertString(int offset, CharSequence s);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, CharSequence s);

  long getModificationStamp();

  default boolean isWritable() { return true; }

  /** Tells [listener] of each change of the text; a document that keeps no listeners ignores it. */
  default void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener) { }

  /** As [addDocumentListener], until [parentDisposable] is disposed. */
  default void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener, com.intellij.openapi.Disposable parentDisposable) { }

  default void removeDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener) { }
}
