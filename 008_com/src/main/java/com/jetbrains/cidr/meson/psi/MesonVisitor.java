/*
 * Visitor over the Meson PSI tree with one entry per node kind, where each default forwards to a
 * broader category so a subclass can override only the level it cares about. Nodes reach it
 * through their accept methods, which pick the matching entry. Categories chain upward to
 * visitMesonElement and then to the platform's visitElement, so a node the subclass ignores still
 * reaches the generic hook.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class MesonVisitor extends PsiElementVisitor {

  public void visitArgumentList(@NotNull ArgumentList o) {
    visitMesonElement(o);
  }

  public void visitAssignmentStatement(@NotNull AssignmentStatement o) {
    visitMesonStatement(o);
  }

  public void visitCondition(@NotNull Condition o) {
    visitMesonExpression(o);
  }

  public void visitElIfPart(@NotNull ElIfPart o) {
    visitMesonElement(o);
  }

  public void visitElsePart(@NotNull ElsePart o) {
    visitMesonElement(o);
  }

  public void visitExpressionList(@NotNull ExpressionList o) {
    visitMesonElement(o);
  }

  public void visitFormatReference(@NotNull FormatReference o) {
    visitMesonElement(o);
  }

  public void visitIdentifierList(@NotNull IdentifierList o) {
    visitMesonElement(o);
  }

  public void visitIfPart(@NotNull IfPart o) {
    visitMesonElement(o);
  }

  public void visitIterationStatement(@NotNull IterationStatement o) {
    visitMesonStatement(o);
  }

  public void visitJumpStatement(@NotNull JumpStatement o) {
    visitMesonStatement(o);
  }

  public void visitKeyValueItem(@NotNull KeyValueItem o) {
    visitMesonElement(o);
  }

  public void visitKeyValueList(@NotNull KeyValueList o) {
    visitMesonElement(o);
  }

  /**
   * Keyword and positional arguments both fall back to visitMesonArgument, so an override there
   * sees either kind before the call reaches visitMesonElement.
   */
  public void visitKeywordArgument(@NotNull KeywordArgument o) {
    visitMesonArgument(o);
  }

  public void visitLiteralExpression(@NotNull LiteralExpression o) {
    visitMesonExpression(o);
  }

  public void visitMesonAdditiveExpression(@NotNull MesonAdditiveExpression o) {
    visitMesonExpression(o);
  }

  public void visitMesonArgument(@NotNull MesonArgument o) {
    visitMesonElement(o);
  }

  public void visitMesonArrayLiteral(@NotNull MesonArrayLiteral o) {
    visitMesonLiteral(o);
  }

  public void visitMesonBooleanLiteral(@NotNull MesonBooleanLiteral o) {
    visitMesonLiteral(o);
  }

  public void visitMesonDictionaryLiteral(@NotNull MesonDictionaryLiteral o) {
    visitMesonLiteral(o);
  }

  public void visitMesonElvisExpression(@NotNull MesonElvisExpression o) {
    visitMesonExpression(o);
  }

  public void visitMesonEqualityExpression(@NotNull MesonEqualityExpression o) {
    visitMesonExpression(o);
  }

  /**
   * Most expression kinds forward here, including Condition and all literals via
   * visitMesonLiteral. Overriding it catches all of them unless a more specific override stops the
   * chain by not calling this method.
   */
  public void visitMesonExpression(@NotNull MesonExpression o) {
    visitMesonElement(o);
  }

  public void visitMesonExpressionStatement(@NotNull MesonExpressionStatement o) {
    visitMesonStatement(o);
  }

  public void visitMesonFunctionExpression(@NotNull MesonFunctionExpression o) {
    visitMesonExpression(o);
  }

  public void visitMesonIntegerLiteral(@NotNull MesonIntegerLiteral o) {
    visitMesonLiteral(o);
  }

  /**
   * Example trace: an integer literal goes through visitMesonIntegerLiteral, visitMesonLiteral,
   * visitMesonExpression, visitMesonElement and then visitElement. An override at any step ends
   * the chain unless it calls super.
   */
  public void visitMesonLiteral(@NotNull MesonLiteral o) {
    visitMesonExpression(o);
  }

  public void visitMesonLogicalANDExpression(@NotNull MesonLogicalANDExpression o) {
    visitMesonExpression(o);
  }

  public void visitMesonLogicalORExpression(@NotNull MesonLogicalORExpression o) {
    visitMesonExpression(o);
  }

  public void visitMesonMethodExpression(@NotNull MesonMethodExpression o) {
    visitMesonExpression(o);
  }

  public void visitMesonMultiplicativeExpression(@NotNull MesonMultiplicativeExpression o) {
    visitMesonExpression(o);
  }

  public void visitMesonRelationalExpression(@NotNull MesonRelationalExpression o) {
    visitMesonExpression(o);
  }

  /**
   * Assignment, iteration, jump, expression and selection statements forward here, while IfPart,
   * ElIfPart, ElsePart and StatementBody skip this level and go straight to visitMesonElement.
   */
  public void visitMesonStatement(@NotNull MesonStatement o) {
    visitMesonElement(o);
  }

  public void visitMesonStringLiteral(@NotNull MesonStringLiteral o) {
    visitMesonLiteral(o);
  }

  public void visitMesonSubScriptExpression(@NotNull MesonSubScriptExpression o) {
    visitMesonExpression(o);
  }

  public void visitMesonUnaryExpression(@NotNull MesonUnaryExpression o) {
    visitMesonExpression(o);
  }

  public void visitParenthesisExpression(@NotNull ParenthesisExpression o) {
    visitMesonExpression(o);
  }

  public void visitPositionalArgument(@NotNull PositionalArgument o) {
    visitMesonArgument(o);
  }

  public void visitSelectionStatement(@NotNull SelectionStatement o) {
    visitMesonStatement(o);
  }

  public void visitSimpleReferenceExpression(@NotNull SimpleReferenceExpression o) {
    visitMesonExpression(o);
  }

  public void visitStatementBody(@NotNull StatementBody o) {
    visitMesonElement(o);
  }

  public void visitVariableReference(@NotNull VariableReference o) {
    visitMesonElement(o);
  }

  /**
   * This is the last Meson-specific step; handing off to visitElement keeps the platform's default
   * handling for any node a subclass leaves alone.
   */
  public void visitMesonElement(@NotNull MesonElement o) {
    visitElement(o);
  }
}
