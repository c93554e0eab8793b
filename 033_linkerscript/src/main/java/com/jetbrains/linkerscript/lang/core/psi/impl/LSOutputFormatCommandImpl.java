/*
 * Wraps a parsed OUTPUT_FORMAT command node. It exposes only the OUTPUT_FORMAT keyword and the
 * enclosing parentheses, all through non-null child lookups, and offers no getter for whatever
 * sits between the parentheses. Visiting follows the same two-level accept as the other command
 * nodes and sends an LSVisitor to visitOutputFormatCommand.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSOutputFormatCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;

public class LSOutputFormatCommandImpl extends LSElementImpl implements LSOutputFormatCommand {
    public LSOutputFormatCommandImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull LSVisitor visitor) {
        visitor.visitOutputFormatCommand(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Without this runtime check, a generic PSI walk would never reach the language-specific
        // visit method for this node.
        if (visitor instanceof LSVisitor) {
            accept((LSVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public PsiElement getLpar() {
        PsiElement element = findNotNullChildByType(LSElementTypes.LPAR);
        return element;
    }

    @NotNull
    public PsiElement getOutputFormat() {
        PsiElement element = findNotNullChildByType(LSElementTypes.OUTPUT_FORMAT);
        return element;
    }

    @NotNull
    public PsiElement getRpar() {
        PsiElement element = findNotNullChildByType(LSElementTypes.RPAR);
        return element;
    }
}
