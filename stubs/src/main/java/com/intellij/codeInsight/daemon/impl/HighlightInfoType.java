// Stand-in for the host platform's HighlightInfoType: the severity and highlighting key of a kind of highlighted problem.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;

public interface HighlightInfoType {
  HighlightSeverity getSeverity(PsiElement psiElement);

  TextAttributesKey getAttributesKey();

  /** A highlight type with its own icon. */
  interface Iconable {
    javax.swing.Icon getIcon();
  }

  class HighlightInfoTypeImpl implements HighlightInfoType {
    private final HighlightSeverity severity;
    private final TextAttributesKey attributesKey;

    public HighlightInfoTypeImpl(HighlightSeverity severity, TextAttributesKey attributesKey) {
      this.severity = severity;
      this.attributesKey = attributesKey;
    }

    @Override public HighlightSeverity getSeverity(PsiElement psiElement) { return severity; }

    @Override public TextAttributesKey getAttributesKey() { return attributesKey; }
  }
}
