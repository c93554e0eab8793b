/*
 * Wraps a LOG2CEIL(...) expression node whose single operand is itself an expression. Only the
 * keyword and the opening parenthesis are required. The operand and closing parenthesis getters
 * may return null, so code that reads this node must handle a missing argument or an unclosed
 * call. accept sends language visitors to visitLogToCeilExpr.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSLogToCeilExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSLogToCeilExprImpl extends LSExprBaseImpl implements LSLogToCeilExpr {
    public LSLogToCeilExprImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull LSVisitor visitor) {
        visitor.visitLogToCeilExpr(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) {
            this.accept((LSVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Nullable
    public LSExprBase getExprBase() {
        // Deeper nested expressions are not searched; only the first direct child of the
        // expression type is returned, or null if there is none.
        return this.findChildByClass(LSExprBase.class);
    }

    @NotNull
    public PsiElement getLog2Ceil() {
        PsiElement element = this.findNotNullChildByType(LSElementTypes.LOG2CEIL);
        return element;
    }

    @NotNull
    public PsiElement getLpar() {
        PsiElement element = this.findNotNullChildByType(LSElementTypes.LPAR);
        return element;
    }

    @Nullable
    public PsiElement getRpar() {
        return this.findChildByType(LSElementTypes.RPAR);
    }

}
