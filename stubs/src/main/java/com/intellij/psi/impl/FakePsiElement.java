// Stand-in for the host platform's FakePsiElement: a PSI element of no real file, standing for something found
// elsewhere (a search result, a symbol of a backend); it presents itself.
package com.intellij.psi.impl;

import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import javax.swing.Icon;

public abstract class FakePsiElement extends UserDataHolderBase implements PsiElement, NavigationItem, ItemPresentation {
  @Override public Project getProject() { PsiElement parent = getParent(); return parent == null ? null : parent.getProject(); }

  @Override public PsiFile getContainingFile() { PsiElement parent = getParent(); return parent == null ? null : parent.getContainingFile(); }

  @Override public PsiElement[] getChildren() { return PsiElement.EMPTY_ARRAY; }

  @Override public String getText() { return null; }

  @Override public int getTextOffset() { return 0; }

  public char[] textToCharArray() { String text = getText(); return text == null ? new char[0] : text.toCharArray(); }

  public boolean textContains(char c) { String text = getText(); return text != null && text.indexOf(c) >= 0; }

  public boolean isWritable() { return false; }

  @Override public String getName() { return null; }

  @Override public ItemPresentation getPresentation() { return this; }

  @Override public String getPresentableText() { return getName(); }

  @Override public Icon getIcon(boolean open) { return null; }
}
