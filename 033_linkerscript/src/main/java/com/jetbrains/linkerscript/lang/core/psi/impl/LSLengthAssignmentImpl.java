/*
 * Wraps the node of a LENGTH assignment (the LENGTH keyword, an assignment token and an
 * expression) for readers and visitors. Unlike the expression classes, it extends LSElementImpl,
 * so it is not itself an LSExprBase. All three getters require their child and fail rather than
 * return null. accept routes language visitors to visitLengthAssignment.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSLengthAssignment;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;

public class LSLengthAssignmentImpl extends LSElementImpl implements LSLengthAssignment {
    public LSLengthAssignmentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull LSVisitor visitor) {
        visitor.visitLengthAssignment(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) {
            this.accept((LSVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @NotNull
    public LSExprBase getExprBase() {
        // Matches by class, so any expression subtype counts; the first direct child that is an
        // LSExprBase is returned.
        LSExprBase base = this.findNotNullChildByClass(LSExprBase.class);
        return base;
    }

    @NotNull
    public PsiElement getAssign() {
        PsiElement element = this.findNotNullChildByType(LSElementTypes.ASSIGN);
        return element;
    }

    @NotNull
    public PsiElement getLength() {
        PsiElement element = this.findNotNullChildByType(LSElementTypes.LENGTH);
        return element;
    }

}
