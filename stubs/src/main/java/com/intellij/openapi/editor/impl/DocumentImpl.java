// Stand-in for the host platform's DocumentImpl: a document over a StringBuilder.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.UserDataHolderBase;

public class DocumentImpl extends UserDataHolderBase implements Document {
  private final StringBuilder text;
  private long stamp;

  public DocumentImpl(CharSequence text) { this.text = new StringBuilder(text); }

  public DocumentImpl(CharSequence text, boolean forUseInNonAWTThread) { this(text); }

  private boolean readOnly;

  public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }

  @Override public boolean isWritable() { return !readOnly; }

  @Override public String getText() { return text.toString(); }

  @Override public CharSequence getCharsSequence() { return text; }

  @Override public int getLineCount() {
    int lines = 1;
    for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n') lines++;
    return lines;
  }

  @Override public int getLineNumber(int offset) {
    int line = 0;
    for (int i = 0; i < offset && i < text.length(); i++) if (text.charAt(i) == '\n') line++;
    return line;
  }

  @Override public int getLineStartOffset(int line) {
    int offset = 0;
    for (int l = 0; l < line; l++) offset = text.indexOf("\n", offset) + 1;
    return offset;
  }

  @Override public int getLineEndOffset(int line) {
    int end = text.indexOf("\n", getLineStartOffset(line));
    return end < 0 ? text.length() : end;
  }

  @Override public void setText(CharSequence s) { replaceString(0, text.length(), s); }

  @Override public void insertString(int offset, CharSequence s) { replaceString(offset, offset, s); }

  @Override public void deleteString(int startOffset, int endOffset) { replaceString(startOffset, endOffset, ""); }

  private final java.util.List<com.intellij.openapi.editor.event.DocumentListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  @Override public void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener) { listeners.add(listener); }

  @Override public void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener, com.intellij.openapi.Disposable parentDisposable) {
    listeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

  @Override public void removeDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener) { listeners.remove(listener); }

  @Override public void replaceString(int startOffset, int endOffset, CharSequence s) {
    com.intellij.openapi.editor.event.DocumentEvent event = listeners.isEmpty() ? null :
      new com.intellij.openapi.editor.event.DocumentEvent(this, startOffset, text.substring(startOffset, endOffset), s.toString());
    if (event != null) for (com.intellij.openapi.editor.event.DocumentListener l : listeners) l.beforeDocumentChange(event);
    text.replace(startOffset, endOffset, s.toString());
    stamp++;
    if (event != null) for (com.intellij.openapi.editor.event.DocumentListener l : listeners) l.documentChanged(event);
  }

  @Override public long getModificationStamp() { return stamp; }
}
