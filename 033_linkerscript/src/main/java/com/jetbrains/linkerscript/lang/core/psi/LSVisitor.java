/*
 * Gives linker-script PSI elements a typed visitor in which every visit method passes its argument
 * up a fixed chain of more general methods. Expression nodes go to visitExprBase, then
 * visitReferenceElement. Named declarations go to visitNameIdentifierOwner. Everything ends at
 * visitElement and then the platform's PsiElementVisitor.visitElement. With no overrides, visiting
 * an LSMinExpr runs visitMinExpr, visitExprBase, visitReferenceElement, visitElement,
 * super.visitElement. A subclass picks the level it handles by overriding that method. Overriding
 * without calling the inherited method stops the climb there.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSReferenceElement;

import org.jetbrains.annotations.NotNull;

/**
 * No state is kept, so one instance can be reused across elements. Each method only forwards, so
 * which categories an element reaches is decided entirely by the delegation targets below.
 * Changing a target changes which overrides see that node type.
 */
public class LSVisitor extends PsiElementVisitor {

  /**
   * Each expression kind forwards to visitExprBase. A subclass can then handle all expressions in
   * one override and still special-case individual kinds above it.
   */
  public void visitAbsoluteExpr(@NotNull LSAbsoluteExpr o) {
    visitExprBase(o);
  }

  public void visitAddrExpr(@NotNull LSAddrExpr o) {
    visitExprBase(o);
  }

  public void visitAlignExpr(@NotNull LSAlignExpr o) {
    visitExprBase(o);
  }

  public void visitAlignOfExpr(@NotNull LSAlignOfExpr o) {
    visitExprBase(o);
  }

  /**
   * Statement and command nodes that neither name nor reference anything skip the intermediate
   * levels and go straight to visitElement.
   */
  public void visitAsNeededStmt(@NotNull LSAsNeededStmt o) {
    visitElement(o);
  }

  public void visitAssertExpr(@NotNull LSAssertExpr o) {
    visitExprBase(o);
  }

  /**
   * Assignment expressions are routed as expressions, unlike LSSymbolAssignment, which is routed
   * as a named declaration. An override of visitExprBase sees this node but not symbol
   * assignments.
   */
  public void visitAssignmentExpr(@NotNull LSAssignmentExpr o) {
    visitExprBase(o);
  }

  public void visitAtExpr(@NotNull LSAtExpr o) {
    visitExprBase(o);
  }

  /**
   * Binary and ternary operators are also routed through visitExprBase, so expression-wide
   * handlers receive operator nodes as well as the *Expr types.
   */
  public void visitBinaryOperator(@NotNull LSBinaryOperator o) {
    visitExprBase(o);
  }

  public void visitCommonFile(@NotNull LSCommonFile o) {
    visitElement(o);
  }

  public void visitConstantExpr(@NotNull LSConstantExpr o) {
    visitExprBase(o);
  }

  public void visitDataSegmentAlignExpr(@NotNull LSDataSegmentAlignExpr o) {
    visitExprBase(o);
  }

  public void visitDataSegmentEndExpr(@NotNull LSDataSegmentEndExpr o) {
    visitExprBase(o);
  }

  public void visitDataSegmentRelroEndExpr(@NotNull LSDataSegmentRelroEndExpr o) {
    visitExprBase(o);
  }

  public void visitDefinedExpr(@NotNull LSDefinedExpr o) {
    visitExprBase(o);
  }

  public void visitEmptyExpr(@NotNull LSEmptyExpr o) {
    visitExprBase(o);
  }

  public void visitEntryCommand(@NotNull LSEntryCommand o) {
    visitElement(o);
  }

  public void visitExcludeFileStmt(@NotNull LSExcludeFileStmt o) {
    visitElement(o);
  }

  /**
   * Every expression is treated as a reference element here. An override of visitReferenceElement
   * therefore receives all expression kinds, plus the output-section phdrs and region nodes and
   * version dependencies.
   */
  public void visitExprBase(@NotNull LSExprBase o) {
    visitReferenceElement(o);
  }

  public void visitExternCommand(@NotNull LSExternCommand o) {
    visitElement(o);
  }

  public void visitFillStmt(@NotNull LSFillStmt o) {
    visitElement(o);
  }

  public void visitGroupCommand(@NotNull LSGroupCommand o) {
    visitElement(o);
  }

  public void visitHiddenExpr(@NotNull LSHiddenExpr o) {
    visitExprBase(o);
  }

  /**
   * Identifiers climb the declaration branch rather than the reference branch. A handler
   * interested in uses of names through visitReferenceElement will not see these nodes.
   */
  public void visitIdentifierBase(@NotNull LSIdentifierBase o) {
    visitNameIdentifierOwner(o);
  }

  public void visitIncludeCommand(@NotNull LSIncludeCommand o) {
    visitElement(o);
  }

  public void visitInputCommand(@NotNull LSInputCommand o) {
    visitElement(o);
  }

  public void visitInputSectionDescription(@NotNull LSInputSectionDescription o) {
    visitElement(o);
  }

  public void visitInputSectionFlagValue(@NotNull LSInputSectionFlagValue o) {
    visitElement(o);
  }

  public void visitInputSectionFlagValues(@NotNull LSInputSectionFlagValues o) {
    visitElement(o);
  }

  public void visitInputSectionRule(@NotNull LSInputSectionRule o) {
    visitElement(o);
  }

  public void visitInputSectionsList(@NotNull LSInputSectionsList o) {
    visitElement(o);
  }

  public void visitInsertStmt(@NotNull LSInsertStmt o) {
    visitElement(o);
  }

  public void visitLengthAssignment(@NotNull LSLengthAssignment o) {
    visitElement(o);
  }

  public void visitLengthExpr(@NotNull LSLengthExpr o) {
    visitExprBase(o);
  }

  public void visitLoadAddrExpr(@NotNull LSLoadAddrExpr o) {
    visitExprBase(o);
  }

  public void visitLogToCeilExpr(@NotNull LSLogToCeilExpr o) {
    visitExprBase(o);
  }

  public void visitMaxExpr(@NotNull LSMaxExpr o) {
    visitExprBase(o);
  }

  public void visitMemoryCommand(@NotNull LSMemoryCommand o) {
    visitElement(o);
  }

  public void visitMemoryDeclAttributes(@NotNull LSMemoryDeclAttributes o) {
    visitElement(o);
  }

  public void visitMemoryDeclaration(@NotNull LSMemoryDeclaration o) {
    visitElement(o);
  }

  public void visitMinExpr(@NotNull LSMinExpr o) {
    visitExprBase(o);
  }

  public void visitNamedMemoryDecl(@NotNull LSNamedMemoryDecl o) {
    visitNameIdentifierOwner(o);
  }

  public void visitNextExpr(@NotNull LSNextExpr o) {
    visitExprBase(o);
  }

  public void visitOriginAssignment(@NotNull LSOriginAssignment o) {
    visitElement(o);
  }

  public void visitOriginExpr(@NotNull LSOriginExpr o) {
    visitExprBase(o);
  }

  public void visitOutputArchCommand(@NotNull LSOutputArchCommand o) {
    visitElement(o);
  }

  public void visitOutputCommand(@NotNull LSOutputCommand o) {
    visitElement(o);
  }

  public void visitOutputFormatCommand(@NotNull LSOutputFormatCommand o) {
    visitElement(o);
  }

  /**
   * Output and overlay section descriptions are reached through visitNameIdentifierOwner because
   * they declare a section name.
   */
  public void visitOutputSectionDescription(@NotNull LSOutputSectionDescription o) {
    visitNameIdentifierOwner(o);
  }

  /**
   * Phdrs and region clauses on an output section are routed as references, the counterpart of
   * visitPhdrStmt and visitMemory declarations that own the names.
   */
  public void visitOutputSectionPhdrs(@NotNull LSOutputSectionPhdrs o) {
    visitReferenceElement(o);
  }

  public void visitOutputSectionRegion(@NotNull LSOutputSectionRegion o) {
    visitReferenceElement(o);
  }

  public void visitOverlaySectionDescription(@NotNull LSOverlaySectionDescription o) {
    visitNameIdentifierOwner(o);
  }

  public void visitOverlayStmt(@NotNull LSOverlayStmt o) {
    visitElement(o);
  }

  public void visitParenExpr(@NotNull LSParenExpr o) {
    visitExprBase(o);
  }

  public void visitPhdrAttributes(@NotNull LSPhdrAttributes o) {
    visitElement(o);
  }

  public void visitPhdrStmt(@NotNull LSPhdrStmt o) {
    visitNameIdentifierOwner(o);
  }

  public void visitPhdrType(@NotNull LSPhdrType o) {
    visitElement(o);
  }

  public void visitPhdrsCommand(@NotNull LSPhdrsCommand o) {
    visitElement(o);
  }

  public void visitPrimaryExpr(@NotNull LSPrimaryExpr o) {
    visitExprBase(o);
  }

  public void visitProvideExpr(@NotNull LSProvideExpr o) {
    visitExprBase(o);
  }

  public void visitProvideHiddenExpr(@NotNull LSProvideHiddenExpr o) {
    visitExprBase(o);
  }

  /**
   * This is the only command routed as a named declaration. The other *Command methods go directly
   * to visitElement.
   */
  public void visitRegionAliasCommand(@NotNull LSRegionAliasCommand o) {
    visitNameIdentifierOwner(o);
  }

  public void visitSearchDirCommand(@NotNull LSSearchDirCommand o) {
    visitElement(o);
  }

  public void visitSectionAddressType(@NotNull LSSectionAddressType o) {
    visitElement(o);
  }

  public void visitSectionDirective(@NotNull LSSectionDirective o) {
    visitElement(o);
  }

  public void visitSectionStmt(@NotNull LSSectionStmt o) {
    visitElement(o);
  }

  public void visitSectionsCommand(@NotNull LSSectionsCommand o) {
    visitElement(o);
  }

  public void visitSegmentStartExpr(@NotNull LSSegmentStartExpr o) {
    visitExprBase(o);
  }

  public void visitSizeofExpr(@NotNull LSSizeofExpr o) {
    visitExprBase(o);
  }

  public void visitSortKind(@NotNull LSSortKind o) {
    visitElement(o);
  }

  public void visitSortStmt(@NotNull LSSortStmt o) {
    visitElement(o);
  }

  public void visitSubalignExpr(@NotNull LSSubalignExpr o) {
    visitExprBase(o);
  }

  public void visitSymbolAssignment(@NotNull LSSymbolAssignment o) {
    visitNameIdentifierOwner(o);
  }

  public void visitTargetCommand(@NotNull LSTargetCommand o) {
    visitElement(o);
  }

  public void visitTernaryOperator(@NotNull LSTernaryOperator o) {
    visitExprBase(o);
  }

  public void visitVersionCommand(@NotNull LSVersionCommand o) {
    visitElement(o);
  }

  public void visitVersionDeclaration(@NotNull LSVersionDeclaration o) {
    visitNameIdentifierOwner(o);
  }

  /**
   * A version dependency is routed as a reference, while the LSVersionDeclaration it sits beside
   * is routed as a name owner.
   */
  public void visitVersionDeclarationDep(@NotNull LSVersionDeclarationDep o) {
    visitReferenceElement(o);
  }

  public void visitVersionDefinition(@NotNull LSVersionDefinition o) {
    visitElement(o);
  }

  public void visitVersionIdentifier(@NotNull LSVersionIdentifier o) {
    visitElement(o);
  }

  /**
   * Both intermediate levels end in visitElement. Overriding visitElement alone catches every node
   * whose more specific methods are left as inherited.
   */
  public void visitNameIdentifierOwner(@NotNull LSNameIdentifierOwner o) {
    visitElement(o);
  }

  public void visitReferenceElement(@NotNull LSReferenceElement o) {
    visitElement(o);
  }

  /**
   * The super call hands the element to PsiElementVisitor's own visitElement. Overrides here that
   * omit it skip whatever that platform method does for every element type above.
   */
  public void visitElement(@NotNull LSElement o) {
    super.visitElement(o);
  }
}
