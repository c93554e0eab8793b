/*
 * PSI node for a PROVIDE expression in a linker script. It wraps one parsed AST node and is
 * treated as an expression through LSExprBaseImpl. It exposes its keyword, its parentheses and its
 * inner symbol assignment as typed children. Visitors reach it through the two accept overloads.
 * Each getter searches the node's direct children when it is called, and no result is cached.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSProvideExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSSymbolAssignment;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;

public class LSProvideExprImpl extends LSExprBaseImpl implements LSProvideExpr {
    public LSProvideExprImpl(@NotNull final ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull final LSVisitor visitor) {
        visitor.visitProvideExpr(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Only an LSVisitor has visitProvideExpr, so any other platform visitor falls back to the
        // generic handling in the superclass.
        if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
        else super.accept(visitor);
    }

    @NotNull
    @Override
    public LSSymbolAssignment getSymbolAssignment() {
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
    public PsiElement getProvide() {
        PsiElement result = findNotNullChildByType(LSElementTypes.PROVIDE);
        return result;
    }

    @NotNull
    @Override
    public PsiElement getRpar() {
        PsiElement result = findNotNullChildByType(LSElementTypes.RPAR);
        return result;
    }
}
