// Stand-in for the host platform's NonCodeUsageInfo: a text occurrence of a renamed name outside code, with its new text.
package com.intellij.refactoring.util;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;

public class NonCodeUsageInfo extends UsageInfo {
  public final String newText;

  private NonCodeUsageInfo(PsiElement element, int startOffset, int endOffset, String newText) {
    super(element, startOffset, endOffset, true);
    this.newText = newText;
  }

  public static NonCodeUsageInfo create(PsiElement element, int startOffset, int endOffset, String newText) {
    return new NonCodeUsageInfo(element, startOffset, endOffset, newText);
  }

  /** The file's range of the occurrence. */
  public FileRange getPsiFileRange() { return new FileRange(getRangeInFile()); }

  public record FileRange(TextRange range) {
    public TextRange getRange() { return range; }
  }
}
