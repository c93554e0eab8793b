/*
 * Wraps a parsed OUTPUT_ARCH command node and exposes its tokens by type. The OUTPUT_ARCH keyword
 * and the two parentheses use non-null lookups, so the @NotNull contract holds only for nodes that
 * contain them. The argument tokens DOT, IDENTIFIER, MUL and STRING_LITERAL use plain lookups that
 * return null when missing. A visitor that is an LSVisitor is redirected to
 * visitOutputArchCommand, and any other visitor goes to the superclass.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSOutputArchCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSOutputArchCommandImpl extends LSElementImpl implements LSOutputArchCommand {
    public LSOutputArchCommandImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull LSVisitor visitor) {
        visitor.visitOutputArchCommand(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) {
            accept((LSVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Nullable
    public PsiElement getDot() {
        return findChildByType(LSElementTypes.DOT);
    }

    /**
     * If several IDENTIFIER tokens sit directly under this node, only the first is returned.
     */
    @Nullable
    public PsiElement getIdentifier() {
        return findChildByType(LSElementTypes.IDENTIFIER);
    }

    @NotNull
    public PsiElement getLpar() {
        PsiElement element = findNotNullChildByType(LSElementTypes.LPAR);
        return element;
    }

    @Nullable
    public PsiElement getMul() {
        return findChildByType(LSElementTypes.MUL);
    }

    @NotNull
    public PsiElement getOutputArch() {
        PsiElement element = findNotNullChildByType(LSElementTypes.OUTPUT_ARCH);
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
}
