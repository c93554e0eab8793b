/*
 * PSI node whose children are an optional expression and an optional section directive. Each is
 * found by class among the direct children and returned as null when missing. Language visitors
 * are sent to visitSectionAddressType.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSSectionAddressType;
import com.jetbrains.linkerscript.lang.core.psi.LSSectionDirective;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSSectionAddressTypeImpl extends LSElementImpl implements LSSectionAddressType {
    public LSSectionAddressTypeImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final LSVisitor visitor) {
        visitor.visitSectionAddressType(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
        else super.accept(visitor);
    }

    @Nullable
    @Override
    public LSExprBase getExprBase() {
        // findChildByClass matches subtypes too, so this returns the first direct child of any
        // kind of LSExprBase, whatever its concrete expression class is.
        return findChildByClass(LSExprBase.class);
    }

    @Nullable
    @Override
    public LSSectionDirective getSectionDirective() {
        return findChildByClass(LSSectionDirective.class);
    }
}
