// Stand-in for the host platform's ProblemDescriptor: one problem found in a file, over a range of its text.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public class ProblemDescriptor {
  private final PsiElement myElement;
  private final TextRange myRange;
  private final String myDescription;
  private final ProblemHighlightType myHighlightType;

  public ProblemDescriptor(PsiElement element, TextRange range, String description, ProblemHighlightType highlightType) {
    myElement = element;
    myRange = range;
    myDescription = description;
    myHighlightType = highlightType;
  }

  public PsiElement getPsiElement() { return myElement; }

  public TextRange getTextRangeInElement() { return myRange; }

  public String getDescriptionTemplate() { return myDescription; }

  public ProblemHighlightType getHighlightType() { return myHighlightType; }

  @Override public String toString() { return myHighlightType + " " + myRange + ": " + myDescription; }
}
