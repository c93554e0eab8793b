/*
 * Wraps the syntax-tree node of an INSERT statement so that other code can read its tokens and
 * visit it. Each getter searches only the node's direct children for the first token of one
 * element type. getInsert is the only getter that demands its token; the others return null when
 * their token is absent. accept routes language visitors to visitInsertStmt and hands any other
 * visitor to the base class.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSInsertStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSInsertStmtImpl extends LSElementImpl implements LSInsertStmt {
    public LSInsertStmtImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull LSVisitor visitor) {
        visitor.visitInsertStmt(this);
    }

    /**
     * Double dispatch: a plain PsiElementVisitor has no visitInsertStmt, so it falls back to the
     * generic element visit.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof LSVisitor) {
            this.accept((LSVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Nullable
    public PsiElement getAfter() {
        return this.findChildByType(LSElementTypes.AFTER);
    }

    @Nullable
    public PsiElement getBefore() {
        return this.findChildByType(LSElementTypes.BEFORE);
    }

    @Nullable
    public PsiElement getDot() {
        return this.findChildByType(LSElementTypes.DOT);
    }

    @Nullable
    public PsiElement getIdentifier() {
        return this.findChildByType(LSElementTypes.IDENTIFIER);
    }

    @NotNull
    public PsiElement getInsert() {
        // Fails instead of returning null if the node has no INSERT child.
        PsiElement element = this.findNotNullChildByType(LSElementTypes.INSERT);
        return element;
    }

    @Nullable
    public PsiElement getMul() {
        return this.findChildByType(LSElementTypes.MUL);
    }

    @Nullable
    public PsiElement getSemiColon() {
        return this.findChildByType(LSElementTypes.SEMI_COLON);
    }

    @Nullable
    public PsiElement getStringLiteral() {
        return this.findChildByType(LSElementTypes.STRING_LITERAL);
    }

}
