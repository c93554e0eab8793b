/*
 * Wraps a parsed ORIGIN assignment node and exposes its three parts: the ORIGIN keyword token, the
 * ASSIGN token and the expression child. Visitors reach it through a two-step accept. A
 * language-specific visitor is sent to its own visit method, and any other visitor gets the
 * superclass handling.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSOriginAssignment;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;

public class LSOriginAssignmentImpl extends LSElementImpl implements LSOriginAssignment {
    public LSOriginAssignmentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull LSVisitor visitor) {
        visitor.visitOriginAssignment(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // A generic PSI walk hands over a PsiElementVisitor, so the runtime check lets an
        // LSVisitor still reach visitOriginAssignment.
        if (visitor instanceof LSVisitor) {
            accept((LSVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public LSExprBase getExprBase() {
        // The lookup matches the first child of any LSExprBase subtype, so an ORIGIN(...)
        // expression or any other expression kind qualifies.
        LSExprBase exprBase = findNotNullChildByClass(LSExprBase.class);
        return exprBase;
    }

    @NotNull
    public PsiElement getAssign() {
        PsiElement element = findNotNullChildByType(LSElementTypes.ASSIGN);
        return element;
    }

    @NotNull
    public PsiElement getOrigin() {
        PsiElement element = findNotNullChildByType(LSElementTypes.ORIGIN);
        return element;
    }
}
