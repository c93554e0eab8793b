// Stand-in for the host platform's UsageInfo: one found usage, a range in an element's file, with its reference if any.
package com.intellij.usageView;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;

public class UsageInfo {
  private final PsiElement myElement;
  private final PsiReference myReference;
  private final TextRange myRange;
  private final boolean myNonCodeUsage;

  public UsageInfo(PsiReference reference) {
    myElement = reference.getElement();
    myReference = reference;
    myRange = reference.getRangeInElement().shiftRight(myElement.getTextRange().getStartOffset());
    myNonCodeUsage = false;
  }

  public UsageInfo(PsiElement element, int startOffset, int endOffset, boolean isNonCodeUsage) {
    myElement = element;
    myReference = null;
    myRange = new TextRange(startOffset, endOffset);
    myNonCodeUsage = isNonCodeUsage;
  }

  public PsiElement getElement() { return myElement; }

  public PsiReference getReference() { return myReference; }

  public PsiFile getFile() { return myElement == null ? null : myElement instanceof PsiFile f ? f : myElement.getContainingFile(); }

  /** The usage's range in its file. */
  public TextRange getRangeInFile() { return myRange; }

  public boolean isNonCodeUsage() { return myNonCodeUsage; }
}
