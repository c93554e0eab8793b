/*
 * Derives the key and value of a pair only from the order of its direct expression children: the
 * first child is the key and the second is the value. Meson visitors are sent to
 * visitKeyValueItem.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KeyValueItemImpl extends MesonElementBase implements KeyValueItem {

  public KeyValueItemImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitKeyValueItem(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<MesonExpression> getMesonExpressionList() {
    List<MesonExpression> stmts = PsiTreeUtil.getChildrenOfTypeAsList(this, MesonExpression.class);
    return stmts;
  }

  @Override
  @NotNull
  public MesonExpression getKey() {
    List<MesonExpression> exprs = getMesonExpressionList();
    // Requires at least one expression child, because with an empty list get(0) throws
    // IndexOutOfBoundsException instead of returning null.
    MesonExpression key = exprs.get(0);
    return key;
  }

  @Nullable
  @Override
  public MesonExpression getValue() {
    List<MesonExpression> exprs = getMesonExpressionList();
    // With only one expression child, such as a key and no value, this returns null, and any
    // children after the second are ignored.
    if (exprs.size() < 2) return null;
    MesonExpression value = exprs.get(1);
    return value;
  }

}
