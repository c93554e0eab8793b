/*
 * Wraps a parsed OUTPUT command node, giving typed access to its direct child tokens. OUTPUT and
 * the parentheses are fetched with non-null lookups. The argument may show up as an IDENTIFIER, a
 * STRING_LITERAL or a WILDCARD token, each fetched with a lookup that yields null when that token
 * is missing. The accept pair gives double dispatch: an LSVisitor reaches visitOutputCommand, and
 * other visitors fall back to the superclass.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSOutputCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSOutputCommandImpl extends LSElementImpl implements LSOutputCommand {
    public LSOutputCommandImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull LSVisitor visitor) {
        visitor.visitOutputCommand(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) {
            accept((LSVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Nullable
    public PsiElement getIdentifier() {
        return findChildByType(LSElementTypes.IDENTIFIER);
    }

    @NotNull
    public PsiElement getLpar() {
        PsiElement element = findNotNullChildByType(LSElementTypes.LPAR);
        return element;
    }

    @NotNull
    public PsiElement getOutput() {
        PsiElement element = findNotNullChildByType(LSElementTypes.OUTPUT);
        return element;
    }

    @NotNull
    public PsiElement getRpar() {
        PsiElement element = findNotNullChildByType(LSElementTypes.RPAR);
        return element;
    }

    @Nullable
    public PsiElement getStringLiteral() {
        return findChildByType(LSElementTypes.STRING_LITERAL);
    }

    /**
     * When the argument is held in a STRING_LITERAL token and no WILDCARD child exists, this
     * returns null, so callers must check each argument getter in turn.
     */
    @Nullable
    public PsiElement getWildcard() {
        return findChildByType(LSElementTypes.WILDCARD);
    }
}
