/*
 * Wraps a LOADADDR(...) expression node with the same getters as the LENGTH expression. The
 * keyword and both parentheses are required. The argument may be an identifier, a string literal,
 * a dot or an asterisk token, and each is looked up separately and may be null. The class is an
 * LSExprBase subtype. Language visitors reach visitLoadAddrExpr, and any other visitor gets the
 * base class behaviour.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSLoadAddrExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSLoadAddrExprImpl extends LSExprBaseImpl implements LSLoadAddrExpr {
    public LSLoadAddrExprImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull LSVisitor visitor) {
        visitor.visitLoadAddrExpr(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) {
            this.accept((LSVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Nullable
    public PsiElement getDot() {
        return this.findChildByType(LSElementTypes.DOT);
    }

    @Nullable
    public PsiElement getIdentifier() {
        return this.findChildByType(LSElementTypes.IDENTIFIER);
    }

    @NotNull
    public PsiElement getLoadaddr() {
        // Asserts that a LOADADDR token is a direct child; a node built without one makes this
        // call fail instead of returning null.
        PsiElement element = this.findNotNullChildByType(LSElementTypes.LOADADDR);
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
