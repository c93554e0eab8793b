// Stand-in for the host platform's FormattingContext: what to format (a file's root node) and with which settings.
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public final class FormattingContext {
  private final PsiElement element;
  private final CodeStyleSettings settings;

  private FormattingContext(PsiElement element, CodeStyleSettings settings) {
    this.element = element;
    this.settings = settings;
  }

  public static FormattingContext create(PsiElement element, CodeStyleSettings settings) { return new FormattingContext(element, settings); }

  public CodeStyleSettings getCodeStyleSettings() { return settings; }

  public PsiFile getContainingFile() { return element.getContainingFile(); }

  public ASTNode getNode() { return element.getNode(); }

  public PsiElement getPsiElement() { return element; }
}
