// Stand-in for the host platform's hyperlink support of console editors: the text of a line of a document.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Document;

public final class EditorHyperlinkSupport {
  private static final java.util.Map<com.intellij.openapi.editor.Editor, EditorHyperlinkSupport> supports =
    java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
  private static final com.intellij.openapi.util.Key<com.intellij.execution.filters.HyperlinkInfo> HYPERLINK = com.intellij.openapi.util.Key.create("EDITOR_HYPERLINK_INFO");

  private EditorHyperlinkSupport() { }

  /** The hyperlinks of [editor]. */
  public static EditorHyperlinkSupport get(com.intellij.openapi.editor.Editor editor) { return supports.computeIfAbsent(editor, e -> new EditorHyperlinkSupport()); }

  /** Makes [highlighter] a link that [info] follows. */
  public void createHyperlink(com.intellij.openapi.editor.markup.RangeHighlighter highlighter, com.intellij.execution.filters.HyperlinkInfo info) {
    highlighter.putUserData(HYPERLINK, info);
  }

  /** The link of [highlighter], if it is one. */
  public static com.intellij.execution.filters.HyperlinkInfo getHyperlinkInfo(com.intellij.openapi.editor.markup.RangeHighlighter highlighter) {
    return highlighter.getUserData(HYPERLINK);
  }

  public static String getLineText(Document document, int lineNumber, boolean includeEol) {
    int end = document.getLineEndOffset(lineNumber);
    if (includeEol && end < document.getTextLength()) end++;
    return document.getCharsSequence().subSequence(document.getLineStartOffset(lineNumber), end).toString();
  }
}
