// Stand-in for the host platform's DocumentUtil: offsets in a document's lines.
package com.intellij.util;

import com.intellij.openapi.editor.Document;

public final class DocumentUtil {
  private DocumentUtil() { }

  /** The offset of the first character of [line] that is not a space or tab, or the line's end. */
  public static int getFirstNonSpaceCharOffset(Document document, int line) {
    int start = document.getLineStartOffset(line);
    int end = document.getLineEndOffset(line);
    CharSequence text = document.getCharsSequence();
    int offset = start;
    while (offset < end && (text.charAt(offset) == ' ' || text.charAt(offset) == '\t')) offset++;
    return offset;
  }
}
