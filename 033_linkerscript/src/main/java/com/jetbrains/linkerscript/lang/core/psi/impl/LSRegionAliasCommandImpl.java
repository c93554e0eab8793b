/*
 * PSI node for a REGION_ALIAS command. It builds on LSNamedElementImpl, so its naming behaviour
 * comes from that base class. This class adds only visitor dispatch and getters for the keyword,
 * the parentheses and the separating comma. Each getter looks up its token among the direct
 * children when it is called.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSRegionAliasCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNamedElementImpl;

import org.jetbrains.annotations.NotNull;

public class LSRegionAliasCommandImpl extends LSNamedElementImpl implements LSRegionAliasCommand {
    public LSRegionAliasCommandImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final LSVisitor visitor) {
        visitor.visitRegionAliasCommand(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Language visitors get visitRegionAliasCommand, and any other PsiElementVisitor is handed
        // to the inherited accept.
        if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
        else super.accept(visitor);
    }

    @NotNull
    @Override
    public PsiElement getComma() {
        // Only the first COMMA child is returned, so a later comma could not be reached through
        // this getter.
        PsiElement result = findNotNullChildByType(LSElementTypes.COMMA);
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
    public PsiElement getRegionAlias() {
        PsiElement result = findNotNullChildByType(LSElementTypes.REGION_ALIAS);
        return result;
    }

    @NotNull
    @Override
    public PsiElement getRpar() {
        PsiElement result = findNotNullChildByType(LSElementTypes.RPAR);
        return result;
    }
}
