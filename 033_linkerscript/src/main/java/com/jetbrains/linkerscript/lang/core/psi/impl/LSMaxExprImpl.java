/*
 * Wraps a MAX(a, b) expression node whose operands are expressions and whose keyword, parentheses
 * and comma are all required children. Operands are returned as a list in source order rather than
 * through separate getters. accept sends language visitors to visitMaxExpr and any other visitor
 * to the base class.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSMaxExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LSMaxExprImpl extends LSExprBaseImpl implements LSMaxExpr {
    public LSMaxExprImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull LSVisitor visitor) {
        visitor.visitMaxExpr(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) {
            this.accept((LSVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @NotNull
    public List<LSExprBase> getExprBaseList() {
        // Collects only direct children of the expression type, in tree order, so an expression
        // nested inside an operand is not listed on its own; the list is empty rather than null
        // when no operand is present.
        List<LSExprBase> children = PsiTreeUtil.getChildrenOfTypeAsList(this, LSExprBase.class);
        return children;
    }

    @NotNull
    public PsiElement getComma() {
        // Returns the first comma child only.
        PsiElement element = this.findNotNullChildByType(LSElementTypes.COMMA);
        return element;
    }

    @NotNull
    public PsiElement getLpar() {
        PsiElement element = this.findNotNullChildByType(LSElementTypes.LPAR);
        return element;
    }

    @NotNull
    public PsiElement getMax() {
        PsiElement element = this.findNotNullChildByType(LSElementTypes.MAX);
        return element;
    }

    @NotNull
    public PsiElement getRpar() {
        PsiElement element = this.findNotNullChildByType(LSElementTypes.RPAR);
        return element;
    }

}
