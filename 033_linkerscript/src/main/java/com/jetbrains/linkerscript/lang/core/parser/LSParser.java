package com.jetbrains.linkerscript.lang.core.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;

import static com.jetbrains.linkerscript.lang.core.parser.LSParserUtil.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class LSParser implements PsiParser, LightPsiParser {

  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    // The tree is read only after parseLight has closed the root marker.
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The root must be adapted with EXTENDS_SETS_ before any rule runs, because the collapsing
    // sections below rely on those sets.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    // The root is always closed as t, even when File fails, so the whole input ends up under one
    // node.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  static boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    // The whole file is parsed through the File rule, starting one level below the root.
    return File(b, l + 1);
  }

  // Types listed in one set count as kinds of each other. A _COLLAPSE_ section such as
  // ASSIGNMENT_EXPR or BINARY_OPERATOR that wraps just one node from this set is dropped instead
  // of adding a wrapper level.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(LSElementTypes.ABSOLUTE_EXPR, LSElementTypes.ADDR_EXPR, LSElementTypes.ALIGN_EXPR, LSElementTypes.ALIGN_OF_EXPR,
                      LSElementTypes.ASSERT_EXPR, LSElementTypes.ASSIGNMENT_EXPR, LSElementTypes.AT_EXPR,
                      LSElementTypes.BINARY_OPERATOR, LSElementTypes.CONSTANT_EXPR, LSElementTypes.DATA_SEGMENT_ALIGN_EXPR,
                      LSElementTypes.DATA_SEGMENT_END_EXPR, LSElementTypes.DATA_SEGMENT_RELRO_END_EXPR, LSElementTypes.DEFINED_EXPR,
                      LSElementTypes.EMPTY_EXPR, LSElementTypes.HIDDEN_EXPR, LSElementTypes.LENGTH_EXPR,
                      LSElementTypes.LOAD_ADDR_EXPR, LSElementTypes.LOG_TO_CEIL_EXPR, LSElementTypes.MAX_EXPR,
                      LSElementTypes.MIN_EXPR, LSElementTypes.NEXT_EXPR, LSElementTypes.ORIGIN_EXPR, LSElementTypes.PAREN_EXPR,
                      LSElementTypes.PRIMARY_EXPR, LSElementTypes.PROVIDE_EXPR, LSElementTypes.PROVIDE_HIDDEN_EXPR,
                      LSElementTypes.SEGMENT_START_EXPR, LSElementTypes.SIZEOF_EXPR, LSElementTypes.SUBALIGN_EXPR,
                      LSElementTypes.TERNARY_OPERATOR),
  };

  /* ********************************************************** */
  // 'ABSOLUTE' ParExpr
  public static boolean AbsoluteExpr(PsiBuilder b, int l) {
    // recursion_guard_ stops the parse once the nesting level l gets too deep. Every nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "AbsoluteExpr")) return false;
    // This cheap check on the first token avoids opening a marker when the keyword is absent.
    if (!nextTokenIsFast(b, LSElementTypes.ABSOLUTE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LSElementTypes.ABSOLUTE);
    r = r && ParExpr(b, l + 1);
    exit_section_(b, m, LSElementTypes.ABSOLUTE_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // 'ADDR' ParenLiteral
  public static boolean AddrExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AddrExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.ADDR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LSElementTypes.ADDR);
    r = r && ParenLiteral(b, l + 1);
    exit_section_(b, m, LSElementTypes.ADDR_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // 'ALIGN' '(' Expr AlignExpr_3 ')'
  public static boolean AlignExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AlignExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.ALIGN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0 the tokens must all match in sequence. A mismatch makes the rule fail, and
    // exit_section_ then rolls back to the marker.
    r = consumeTokens(b, 0, LSElementTypes.ALIGN, LSElementTypes.LPAR);
    r = r && Expr(b, l + 1);
    r = r && AlignExpr_3(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.ALIGN_EXPR, r);
    return r;
  }

  // (',' Expr)?
  private static boolean AlignExpr_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AlignExpr_3")) return false;
    // The result is ignored because the part is optional. A missing ", Expr" rolls back inside
    // AlignExpr_3_0 and still counts as success.
    AlignExpr_3_0(b, l + 1);
    return true;
  }

  // ',' Expr
  private static boolean AlignExpr_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AlignExpr_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LSElementTypes.COMMA);
    r = r && Expr(b, l + 1);
    // A null type means no node is made; on success the comma and expression stay flat inside
    // ALIGN_EXPR, and on failure the marker rolls back.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'ALIGNOF' ParenLiteral
  public static boolean AlignOfExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AlignOfExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.ALIGNOF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LSElementTypes.ALIGNOF);
    r = r && ParenLiteral(b, l + 1);
    exit_section_(b, m, LSElementTypes.ALIGN_OF_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // 'AS_NEEDED' '(' Filenames ')'
  public static boolean AsNeededStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AsNeededStmt")) return false;
    // This is the only keyword rule here that uses nextTokenIs instead of nextTokenIsFast.
    if (!nextTokenIs(b, LSElementTypes.AS_NEEDED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.AS_NEEDED, LSElementTypes.LPAR);
    r = r && Filenames(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.AS_NEEDED_STMT, r);
    return r;
  }

  /* ********************************************************** */
  // 'ASSERT' '(' Expr ',' STRING_LITERAL ')'
  public static boolean AssertExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AssertExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.ASSERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.ASSERT, LSElementTypes.LPAR);
    r = r && Expr(b, l + 1);
    // The message must be a single STRING_LITERAL, and the comma and ')' are required around it.
    r = r && consumeTokens(b, 0, LSElementTypes.COMMA, LSElementTypes.STRING_LITERAL, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.ASSERT_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // SymbolAssignment|HiddenExpr|ProvideExpr|ProvideHiddenExpr
  public static boolean AssignmentExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AssignmentExpr")) return false;
    boolean r;
    // _COLLAPSE_ means a lone HIDDEN_EXPR, PROVIDE_EXPR or PROVIDE_HIDDEN_EXPR child is not
    // wrapped again in ASSIGNMENT_EXPR.
    Marker m = enter_section_(b, l, _COLLAPSE_, LSElementTypes.ASSIGNMENT_EXPR, "<assignment expr>");
    // Alternatives are tried in order and the first success wins, so SymbolAssignment is preferred
    // over the keyword forms.
    r = SymbolAssignment(b, l + 1);
    if (!r) r = HiddenExpr(b, l + 1);
    if (!r) r = ProvideExpr(b, l + 1);
    if (!r) r = ProvideHiddenExpr(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '=' | '+=' | '-=' | '*=' | '/=' | '&=' | '|=' | '<<=' | '>>='
  static boolean AssignmentOperator(PsiBuilder b, int l) {
    // There is no marker here, so the operator token becomes a direct child of the enclosing
    // assignment node.
    if (!recursion_guard_(b, l, "AssignmentOperator")) return false;
    boolean r;
    r = consumeToken(b, LSElementTypes.ASSIGN);
    if (!r) r = consumeToken(b, LSElementTypes.PLUS_EQ);
    if (!r) r = consumeToken(b, LSElementTypes.MINUS_EQ);
    if (!r) r = consumeToken(b, LSElementTypes.MUL_EQ);
    if (!r) r = consumeToken(b, LSElementTypes.DIV_EQ);
    if (!r) r = consumeToken(b, LSElementTypes.AMP_EQ);
    if (!r) r = consumeToken(b, LSElementTypes.OR_EQ);
    if (!r) r = consumeToken(b, LSElementTypes.LSHIFT_EQ);
    if (!r) r = consumeToken(b, LSElementTypes.RSHIFT_EQ);
    return r;
  }

  /* ********************************************************** */
  // 'AT' ParExpr
  public static boolean AtExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AtExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.AT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LSElementTypes.AT);
    r = r && ParExpr(b, l + 1);
    exit_section_(b, m, LSElementTypes.AT_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // PrimaryExpr Operator Expr
  public static boolean BinaryOperator(PsiBuilder b, int l) {
    // The left side is only a PrimaryExpr and the right side is a full Expr, so chains nest to the
    // right. For example "1 - 2 - 3" becomes 1 - (2 - 3) in the tree.
    if (!recursion_guard_(b, l, "BinaryOperator")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, LSElementTypes.BINARY_OPERATOR, "<binary operator>");
    r = PrimaryExpr(b, l + 1);
    r = r && Operator(b, l + 1);
    r = r && Expr(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // Type ParenExpr
  static boolean ByteCommand(PsiBuilder b, int l) {
    // This produces no node of its own; the type keyword and the parenthesised value become
    // children of the caller's node.
    if (!recursion_guard_(b, l, "ByteCommand")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Type(b, l + 1);
    r = r && ParenExpr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Filename (&')' | ',')
  static boolean CommaSeparatedFilename(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommaSeparatedFilename")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Filename(b, l + 1);
    r = r && CommaSeparatedFilename_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &')' | ','
  private static boolean CommaSeparatedFilename_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommaSeparatedFilename_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = CommaSeparatedFilename_1_0(b, l + 1);
    if (!r) r = consumeToken(b, LSElementTypes.COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // &')'
  private static boolean CommaSeparatedFilename_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommaSeparatedFilename_1_0")) return false;
    boolean r;
    // _AND_ is a lookahead: it checks for ')' and then rewinds. The closing parenthesis stays for
    // the enclosing rule, so the last filename needs no trailing comma.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (AsNeededStmt|Filename) &')' | (AsNeededStmt|Filename) ','
  static boolean CommaSeparatedGroupBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommaSeparatedGroupBody")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If the first alternative fails at the lookahead, its marker rolls back and the second
    // alternative reparses the same AsNeededStmt or Filename, this time expecting ','.
    r = CommaSeparatedGroupBody_0(b, l + 1);
    if (!r) r = CommaSeparatedGroupBody_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AsNeededStmt|Filename) &')'
  private static boolean CommaSeparatedGroupBody_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommaSeparatedGroupBody_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = CommaSeparatedGroupBody_0_0(b, l + 1);
    r = r && CommaSeparatedGroupBody_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AsNeededStmt|Filename
  private static boolean CommaSeparatedGroupBody_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommaSeparatedGroupBody_0_0")) return false;
    boolean r;
    r = AsNeededStmt(b, l + 1);
    if (!r) r = Filename(b, l + 1);
    return r;
  }

  // &')'
  private static boolean CommaSeparatedGroupBody_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommaSeparatedGroupBody_0_1")) return false;
    boolean r;
    // Lookahead only; the ')' is left for the caller to consume.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (AsNeededStmt|Filename) ','
  private static boolean CommaSeparatedGroupBody_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommaSeparatedGroupBody_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = CommaSeparatedGroupBody_1_0(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // AsNeededStmt|Filename
  private static boolean CommaSeparatedGroupBody_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommaSeparatedGroupBody_1_0")) return false;
    boolean r;
    r = AsNeededStmt(b, l + 1);
    if (!r) r = Filename(b, l + 1);
    return r;
  }

  // Filename '(' COMMON ')' | Filenames COMMON | '*(' COMMON ')'
  public static boolean CommonFile(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommonFile")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.COMMON_FILE, "<common file>");
    // Order matters: "Filename ( COMMON )" is tried before "Filenames COMMON", and each failed
    // attempt rolls back to the start.
    r = CommonFile_0(b, l + 1);
    if (!r) r = CommonFile_1(b, l + 1);
    if (!r) r = CommonFile_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Filename '(' COMMON ')'
  private static boolean CommonFile_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommonFile_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Filename(b, l + 1);
    r = r && consumeTokens(b, 0, LSElementTypes.LPAR, LSElementTypes.COMMON, LSElementTypes.RPAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // Filenames COMMON
  private static boolean CommonFile_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommonFile_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Filenames(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.COMMON);
    exit_section_(b, m, null, r);
    return r;
  }

  // '*(' COMMON ')'
  private static boolean CommonFile_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommonFile_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Matched by token text rather than element type, since "*(" has no constant in
    // LSElementTypes.
    r = consumeToken(b, "*(");
    r = r && consumeTokens(b, 0, LSElementTypes.COMMON, LSElementTypes.RPAR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'CONSTANT' '(' (COMMONPAGESIZE|MAXPAGESIZE) ')'
  public static boolean ConstantExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ConstantExpr")) return false;
    // Only the two page-size names are accepted inside CONSTANT( ).
    if (!nextTokenIsFast(b, LSElementTypes.CONSTANT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.CONSTANT, LSElementTypes.LPAR);
    r = r && ConstantExpr_2(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.CONSTANT_EXPR, r);
    return r;
  }

  // COMMONPAGESIZE|MAXPAGESIZE
  private static boolean ConstantExpr_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ConstantExpr_2")) return false;
    boolean r;
    r = consumeTokenFast(b, LSElementTypes.COMMONPAGESIZE);
    if (!r) r = consumeTokenFast(b, LSElementTypes.MAXPAGESIZE);
    return r;
  }

  /* ********************************************************** */
  // 'DATA_SEGMENT_ALIGN' '(' Expr ',' Expr ')'
  public static boolean DataSegmentAlignExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "DataSegmentAlignExpr")) return false;
    // Both arguments are required and must be separated by a single comma.
    if (!nextTokenIsFast(b, LSElementTypes.DATA_SEGMENT_ALIGN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.DATA_SEGMENT_ALIGN, LSElementTypes.LPAR);
    r = r && Expr(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.COMMA);
    r = r && Expr(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.DATA_SEGMENT_ALIGN_EXPR, r);
    return r;
  }

}
