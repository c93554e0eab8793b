// Stand-in for the host platform's PsiElement: a node of a parsed file.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;

public interface PsiElement extends UserDataHolder {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  Project getProject();

  PsiElement getParent();

  PsiElement[] getChildren();

  PsiFile getContainingFile();

  String getText();

  int getTextOffset();

  default boolean isValid() { return true; }

  default boolean isPhysical() { return true; }

  default ASTNode getNode() { return null; }

  default Language getLanguage() { return Language.ANY; }

  default TextRange getTextRange() { return TextRange.from(getTextOffset(), getTextLength()); }

  default int getTextLength() { String t = getText(); return t == null ? 0 : t.length(); }

  default int getStartOffsetInParent() { return 0; }

  default PsiElement getFirstChild() { PsiElement[] c = getChildren(); return c.length == 0 ? null : c[0]; }

  default PsiElement getLastChild() { PsiElement[] c = getChildren(); return c.length == 0 ? null : c[c.length - 1]; }

  default PsiElement getNextSibling() { return null; }

  default PsiElement getPrevSibling() { return null; }

  default PsiElement findElementAt(int offset) { return null; }

  default void accept(PsiElementVisitor visitor) { visitor.visitElement(this); }

  default void acceptChildren(PsiElementVisitor visitor) { for (PsiElement c = getFirstChild(); c != null; c = c.getNextSibling()) c.accept(visitor); }

  default PsiReference getReference() { return null; }

  default PsiReference[] getReferences() { PsiReference r = getReference(); return r == null ? PsiReference.EMPTY_ARRAY : new PsiReference[]{r}; }

  default PsiElement replace(PsiElement newElement) { throw new UnsupportedOperationException("replace in " + this); }

  default PsiElement getNavigationElement() { return this; }

  default PsiElement getOriginalElement() { return this; }

  default boolean textMatches(CharSequence text) { return text.toString().equals(getText()); }
}
