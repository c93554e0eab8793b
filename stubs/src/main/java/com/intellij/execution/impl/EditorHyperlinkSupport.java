// Stand-in for the host platform's hyperlink support of console editors: the text of a line of a document.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Document;

public final class EditorHyperlinkSupport {
  private EditorHyperlinkSupport() { }

  public static String getLineText(Document document, int lineNumber, boolean includeEol) {
    int end = document.getLineEndOffset(lineNumber);
    if (includeEol && end < document.getTextLength()) end++;
    return document.getCharsSequence().subSequence(document.getLineStartOffset(lineNumber), end).toString();
  }
}
