package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSAsNeededStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSGroupCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * PSI implementation of
 * {@link com.jetbrains.linkerscript.lang.core.psi.LSGroupCommand}
 *
 * The GROUP command node.
 */
public class LSGroupCommandImpl extends LSElementImpl implements LSGroupCommand {
  /**
   * LSGroupCommandImpl
   * 
   * The GROUP command node.
   * 
   * @param node for constructor AST tree
   */
  public LSGroupCommandImpl(@NotNull ASTNode node) {
    super(node);
  }
  
  /**
   * Accept visitor
   * 
   * Dispatches to the matching method of the LSVisitor
   * 
   * @param visitor The visitor object
   */
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitGroupCommand(this);
  }
  
  /**
   * Accept Psi Element visitor
   * 
   * Overrides the PsiElement accept() method
   * 
   * @param visitor The visitor object
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Routes LSVisitor to visitGroupCommand; every other visitor uses the generic dispatch.
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }
  
  /**
   * Getter of LSAsNeededStmt elements
   * 
   * @return a list of the child LSAsNeededStmt elements
   */
  @Override
  @NotNull
  public List<LSAsNeededStmt> getAsNeededStmtList() {
    // Only direct children are collected, not nested ones; the list is empty, never null, when the
    // group has no such statements.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSAsNeededStmt.class);
  }
  
  /**
   * Getter of the group keyword token
   * 
   * @return The group command word
   */
  @Override
  @NotNull
  public PsiElement getGroup() {
    return findNotNullChildByType(LSElementTypes.GROUP);
  }
  
  /**
   * Getter of the left parenthesis token
   * 
   * @return the left parenthesis of the group arguments
   */
  @Override
  @NotNull
  public PsiElement getLpar() {
    // Required child; throws if the left parenthesis is missing.
    return findNotNullChildByType(LSElementTypes.LPAR);
  }
  
  /**
   * Getter of the right parenthesis token
   * 
   * @return the right parenthesis of the group arguments, or null if missing
   */
  @Override
  @Nullable
  public PsiElement getRpar() {
    // Unlike the left parenthesis, the closing one may be missing, so this can return null and
    // callers must check it.
    return findChildByType(LSElementTypes.RPAR);
  }
}
