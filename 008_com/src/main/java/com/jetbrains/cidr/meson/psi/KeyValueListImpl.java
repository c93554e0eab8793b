/*
 * Collects the key/value items of a list node, sends Meson visitors to visitKeyValueList and
 * leaves other visitors to the superclass.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class KeyValueListImpl extends MesonElementBase implements KeyValueList {

  public KeyValueListImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitKeyValueList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<KeyValueItem> getKeyValueItemList() {
    // Takes only direct children, in source order, and returns an empty list when there are none.
    List<KeyValueItem> stmts = PsiTreeUtil.getChildrenOfTypeAsList(this, KeyValueItem.class);
    return stmts;
  }

}
