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
}
