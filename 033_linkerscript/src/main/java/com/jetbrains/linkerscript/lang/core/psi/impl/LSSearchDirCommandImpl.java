/*
 * PSI node for a SEARCH_DIR command, which sends language visitors to visitSearchDirCommand. Its
 * getters fall into two groups. The keyword and both parentheses are fetched as required tokens.
 * The directory argument can be an identifier, a string literal or a wildcard, and each form has
 * its own lookup that returns null when absent.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSSearchDirCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSSearchDirCommandImpl extends LSElementImpl implements LSSearchDirCommand {
    public LSSearchDirCommandImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final LSVisitor visitor) {
        visitor.visitSearchDirCommand(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
        else super.accept(visitor);
    }

    @Nullable
    @Override
    public PsiElement getIdentifier() {
        // The three argument getters are separate lookups of the first matching direct child.
        // Callers tell which form the directory took by checking which one is non-null, and all
        // three are null if no child of those types exists.
        return findChildByType(LSElementTypes.IDENTIFIER);
    }

    @NotNull
    @Override
    public PsiElement getLpar() {
        PsiElement result = findNotNullChildByType(LSElementTypes.LPAR);
        return result;
    }

    @NotNull
    @Override
    public PsiElement getRpar() {
        PsiElement result = findNotNullChildByType(LSElementTypes.RPAR);
        return result;
    }

    @NotNull
    @Override
    public PsiElement getSearchDir() {
        PsiElement result = findNotNullChildByType(LSElementTypes.SEARCH_DIR);
        return result;
    }

    @Nullable
    @Override
    public PsiElement getStringLiteral() {
        return findChildByType(LSElementTypes.STRING_LITERAL);
    }

    @Nullable
    @Override
    public PsiElement getWildcard() {
        return findChildByType(LSElementTypes.WILDCARD);
    }
}
