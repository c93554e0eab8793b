/*
 * Wraps a LENGTH(...) expression node, which is an LSExprBase subtype. The keyword and both
 * parentheses are required children. The argument token getters, for an identifier, string
 * literal, dot or asterisk, may each return null, so callers must check which one is present.
 * accept routes language visitors to visitLengthExpr and others to the base class.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSLengthExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSLengthExprImpl extends LSExprBaseImpl implements LSLengthExpr {
    public LSLengthExprImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull LSVisitor visitor) {
        visitor.visitLengthExpr(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) {
            this.accept((LSVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    /**
     * Each nullable getter looks only at direct children and returns the first match, or null if
     * there is none.
     */
    @Nullable
    public PsiElement getDot() {
        return this.findChildByType(LSElementTypes.DOT);
    }

    @Nullable
    public PsiElement getIdentifier() {
        return this.findChildByType(LSElementTypes.IDENTIFIER);
    }

    @NotNull
    public PsiElement getLength() {
        PsiElement element = this.findNotNullChildByType(LSElementTypes.LENGTH);
        return element;
    }

    @NotNull
    public PsiElement getLpar() {
        PsiElement element = this.findNotNullChildByType(LSElementTypes.LPAR);
        return element;
    }

    @Nullable
    public PsiElement getMul() {
        return this.findChildByType(LSElementTypes.MUL);
    }

    @NotNull
    public PsiElement getRpar() {
        PsiElement element = this.findNotNullChildByType(LSElementTypes.RPAR);
        return element;
    }

    @Nullable
    public PsiElement getStringLiteral() {
        return this.findChildByType(LSElementTypes.STRING_LITERAL);
    }

}
