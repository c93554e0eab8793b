/*
 * PSI node for a section directive in parentheses, which sends language visitors to
 * visitSectionDirective. The parentheses are fetched as required tokens. COPY, INFO, NOLOAD and
 * OVERLAY each have their own nullable getter that returns the first direct child of that token
 * type.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSSectionDirective;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSSectionDirectiveImpl extends LSElementImpl implements LSSectionDirective {
    public LSSectionDirectiveImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final LSVisitor visitor) {
        visitor.visitSectionDirective(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
        else super.accept(visitor);
    }

    @Nullable
    @Override
    public PsiElement getCopy() {
        // Callers find which keyword was written by testing these getters for non-null. Nothing
        // here limits the node to one keyword, so if several were present, each getter would still
        // report its own.
        return findChildByType(LSElementTypes.COPY);
    }

    @Nullable
    @Override
    public PsiElement getInfo() {
        return findChildByType(LSElementTypes.INFO);
    }

    @NotNull
    @Override
    public PsiElement getLpar() {
        // Required token lookup, unlike the four nullable keyword getters around it.
        PsiElement result = findNotNullChildByType(LSElementTypes.LPAR);
        return result;
    }

    @Nullable
    @Override
    public PsiElement getNoload() {
        return findChildByType(LSElementTypes.NOLOAD);
    }

    @Nullable
    @Override
    public PsiElement getOverlay() {
        return findChildByType(LSElementTypes.OVERLAY);
    }

    @NotNull
    @Override
    public PsiElement getRpar() {
        PsiElement result = findNotNullChildByType(LSElementTypes.RPAR);
        return result;
    }
}
