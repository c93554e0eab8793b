/*
 * Wraps a parsed ORIGIN(...) expression node; as an LSExprBaseImpl subclass it can stand wherever
 * an expression is expected. Each getter looks up the first direct child token of one type. The
 * ORIGIN keyword and both parentheses are declared mandatory. DOT, IDENTIFIER, MUL and
 * STRING_LITERAL may be absent, and their getters then yield null. The accept pair routes
 * LSVisitor instances to visitOriginExpr and leaves other visitors to the inherited handling.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSOriginExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSOriginExprImpl extends LSExprBaseImpl implements LSOriginExpr {
    public LSOriginExprImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull LSVisitor visitor) {
        visitor.visitOriginExpr(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) {
            accept((LSVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * This returns null when the node has no DOT child, so callers that inspect the argument
     * should test each optional getter rather than assume one form.
     */
    @Override
    @Nullable
    public PsiElement getDot() {
        return findChildByType(LSElementTypes.DOT);
    }

    @Override
    @Nullable
    public PsiElement getIdentifier() {
        return findChildByType(LSElementTypes.IDENTIFIER);
    }

    @Override
    @NotNull
    public PsiElement getLpar() {
        PsiElement element = findNotNullChildByType(LSElementTypes.LPAR);
        return element;
    }

    @Override
    @Nullable
    public PsiElement getMul() {
        return findChildByType(LSElementTypes.MUL);
    }

    @Override
    @NotNull
    public PsiElement getOrigin() {
        PsiElement element = findNotNullChildByType(LSElementTypes.ORIGIN);
        return element;
    }

    @Override
    @NotNull
    public PsiElement getRpar() {
        PsiElement element = findNotNullChildByType(LSElementTypes.RPAR);
        return element;
    }

    @Override
    @Nullable
    public PsiElement getStringLiteral() {
        return findChildByType(LSElementTypes.STRING_LITERAL);
    }
}
