/*
 * PSI node for a PROVIDE_HIDDEN expression, built the same way as the plain PROVIDE node. It is an
 * expression through LSExprBaseImpl and sends language visitors to visitProvideHiddenExpr. It also
 * exposes the keyword, both parentheses and the wrapped symbol assignment.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSProvideHiddenExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSSymbolAssignment;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;

public class LSProvideHiddenExprImpl extends LSExprBaseImpl implements LSProvideHiddenExpr {
    public LSProvideHiddenExprImpl(@NotNull final ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull final LSVisitor visitor) {
        visitor.visitProvideHiddenExpr(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
        else super.accept(visitor);
    }

    @NotNull
    @Override
    public LSSymbolAssignment getSymbolAssignment() {
        // Takes the first direct child that implements LSSymbolAssignment. The not-null lookup
        // marks the assignment as a required part of the node, unlike optional children elsewhere
        // that are fetched with the plain findChild lookups.
        LSSymbolAssignment result = findNotNullChildByClass(LSSymbolAssignment.class);
        return result;
    }

    @NotNull
    @Override
    public PsiElement getLpar() {
        PsiElement result = findNotNullChildByType(LSElementTypes.LPAR);
        return result;
    }

    @NotNull
    @Override
    public PsiElement getProvideHidden() {
        PsiElement result = findNotNullChildByType(LSElementTypes.PROVIDE_HIDDEN);
        return result;
    }

    @NotNull
    @Override
    public PsiElement getRpar() {
        PsiElement result = findNotNullChildByType(LSElementTypes.RPAR);
        return result;
    }
}
