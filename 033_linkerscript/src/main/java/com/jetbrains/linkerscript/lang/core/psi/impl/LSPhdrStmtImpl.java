/*
 * Models one statement inside a PHDRS block, which LSPhdrsCommandImpl lists. A statement may hold
 * an optional type, zero or more attribute clauses, and identifier, dot, star, string and
 * semicolon tokens. The class extends LSNamedElementImpl and adds only visitor dispatch and
 * lookups of direct children.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrAttributes;
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrType;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNamedElementImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*;

public class LSPhdrStmtImpl extends LSNamedElementImpl implements LSPhdrStmt {
  public LSPhdrStmtImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitPhdrStmt(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<LSPhdrAttributes> getPhdrAttributesList() {
    // Returns direct children only, in tree order, and an empty list rather than null when the
    // statement has no attribute clauses.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSPhdrAttributes.class);
  }

  @Nullable
  public LSPhdrType getPhdrType() {
    // Null when no type child was parsed, so code that reads the type must check for null first.
    return findChildByClass(LSPhdrType.class);
  }

  @Nullable
  public PsiElement getDot() {
    return findChildByType(DOT);
  }

  @Nullable
  public PsiElement getIdentifier() {
    // The identifier and the string literal are looked up separately, so both, either or neither
    // may be non-null.
    return findChildByType(IDENTIFIER);
  }

  @Nullable
  public PsiElement getMul() {
    return findChildByType(MUL);
  }

  @Nullable
  public PsiElement getSemiColon() {
    // Nullable, so callers must not assume the statement ends with a semicolon.
    return findChildByType(SEMI_COLON);
  }

  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(STRING_LITERAL);
  }

}
