// Stand-in for the host platform's SelfManagingCommenterUtil: finds, inserts and removes block comments in a document.
package com.intellij.codeInsight.generation;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;

public final class SelfManagingCommenterUtil {
  private SelfManagingCommenterUtil() { }

  /** The range of the block comment the selection lies in (prefix to suffix), or null. */
  public static TextRange getBlockCommentRange(int selectionStart, int selectionEnd, Document document, String prefix, String suffix) {
    String text = document.getText();
    int start = text.lastIndexOf(prefix, selectionStart);
    if (start < 0) return null;
    int end = text.indexOf(suffix, Math.max(start + prefix.length(), selectionEnd - suffix.length()));
    if (end < 0 || end + suffix.length() < selectionEnd) return null;
    int closedBefore = text.indexOf(suffix, start + prefix.length());
    if (closedBefore >= 0 && closedBefore < end) return null;
    return new TextRange(start, end + suffix.length());
  }

  public static TextRange insertBlockComment(int startOffset, int endOffset, Document document, String prefix, String suffix) {
    document.insertString(endOffset, suffix);
    document.insertString(startOffset, prefix);
    return new TextRange(startOffset, endOffset + prefix.length() + suffix.length());
  }

  public static void uncommentBlockComment(int startOffset, int endOffset, Document document, String prefix, String suffix) {
    String text = document.getText();
    if (text.startsWith(suffix, endOffset - suffix.length()) && endOffset - suffix.length() >= startOffset + prefix.length()) {
      document.deleteString(endOffset - suffix.length(), endOffset);
    }
    if (text.startsWith(prefix, startOffset)) document.deleteString(startOffset, startOffset + prefix.length());
  }
}
