// Stand-in for the host platform's Annotator: the annotator extension, called for every element of a file.
package com.intellij.lang.annotation;

import com.intellij.psi.PsiElement;

public interface Annotator {
  void annotate(PsiElement element, AnnotationHolder holder);
}
