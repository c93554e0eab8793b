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
import static com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*;

/**
 * Implements both platform parser interfaces: parse returns the finished tree, parseLight only
 * fills the builder. The rules are static so they can call one another directly and be passed as
 * method references (LSParser::X_recover) for recovery.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class LSParser implements PsiParser, LightPsiParser {

  // Runs the light parse and then asks the builder for the finished tree, so both entry points
  // share the root handling in parseLight.
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // adapt_builder_ returns the builder that carries the error state and EXTENDS_SETS_; b is
    // reassigned because every later section call must use that builder, not the one passed in.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root section opens before File runs and closes after it, so its marker spans everything
    // File reads.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    // File's result is passed through, and TRUE_CONDITION as the recover predicate makes the root
    // skip every token File left unread, so the node of type t still spans the whole input.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  // Starts depth counting at 0, so every rule's l is its nesting depth below the root.
  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  // Every input is parsed by File whatever element type t was requested; t only names the root
  // node closed in parseLight.
  static boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    return File(b, l + 1);
  }

  // Lists the expression element types that count as extending one another. _COLLAPSE_ sections
  // (the root, AssignmentExpr, BinaryOperator, PrimaryExpr) use the table to drop a wrapper whose
  // single child spans the same tokens and shares this set with it. For ALIGN(4), PrimaryExpr
  // would wrap an ALIGN_EXPR over the same tokens, so only the ALIGN_EXPR node remains.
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
    // recursion_guard_ fails the rule once the depth l exceeds the builder's limit, so deep
    // nesting such as a long run of '(' fails the parse instead of overflowing the Java stack.
    // Every rule below except Wildcard begins with this check.
    if (!recursion_guard_(b, l, "AbsoluteExpr")) return false;
    // nextTokenIsFast only compares the current token type and does not add ABSOLUTE to the
    // expected tokens used in error text. This rule is one of many PrimaryExpr alternatives, so a
    // miss here adds nothing to the message.
    if (!nextTokenIsFast(b, LSElementTypes.ABSOLUTE)) return false;
    boolean r;
    // On exit a true r finishes the marker as ABSOLUTE_EXPR and a false r rolls it back. ParExpr
    // pins on '(', so once ABSOLUTE and '(' are read this rule succeeds even if the expression or
    // ')' is missing, and the error sits inside the node.
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LSElementTypes.ABSOLUTE);
    r = r && ParExpr(b, l + 1);
    exit_section_(b, m, LSElementTypes.ABSOLUTE_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // 'ADDR' ParenLiteral
  public static boolean AddrExpr(PsiBuilder b, int l) {
    // ParenLiteral admits one Identifier between the parentheses, so ADDR(name) matches while
    // ADDR(a + b) fails and the whole ADDR_EXPR is rolled back, letting PrimaryExpr go on to its
    // next alternative.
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
    // consumeTokens with pin 0 consumes ALIGN and '(' in order and fails at the first one that is
    // absent.
    r = consumeTokens(b, 0, LSElementTypes.ALIGN, LSElementTypes.LPAR);
    r = r && Expr(b, l + 1);
    // The optional second argument admits both ALIGN(x) and ALIGN(x, y); ')' is checked only after
    // it.
    r = r && AlignExpr_3(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.ALIGN_EXPR, r);
    return r;
  }

  // (',' Expr)?
  private static boolean AlignExpr_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AlignExpr_3")) return false;
    // The inner result is dropped, so this step always succeeds. For ALIGN(x, ) the comma section
    // fails at ')' and rolls back to the ','; the RPAR check in AlignExpr then fails on that
    // comma, and the whole ALIGN_EXPR is rolled back.
    AlignExpr_3_0(b, l + 1);
    return true;
  }

  // ',' Expr
  private static boolean AlignExpr_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AlignExpr_3_0")) return false;
    boolean r;
    // The marker lets a ',' that is not followed by an expression be undone, leaving the comma
    // unread.
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LSElementTypes.COMMA);
    r = r && Expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'ALIGNOF' ParenLiteral
  public static boolean AlignOfExpr(PsiBuilder b, int l) {
    // Same shape as AddrExpr: after ALIGNOF only a single Identifier in parentheses is accepted.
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
    // nextTokenIs, unlike the Fast form, records AS_NEEDED among the expected tokens, so a failed
    // match can show up in error text. Group bodies try AS_NEEDED before Filename.
    if (!nextTokenIs(b, LSElementTypes.AS_NEEDED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.AS_NEEDED, LSElementTypes.LPAR);
    // Filenames accepts either a comma list or a space list, so AS_NEEDED(a b) and AS_NEEDED(a, b)
    // both match.
    r = r && Filenames(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.AS_NEEDED_STMT, r);
    return r;
  }

  /* ********************************************************** */
  // 'ASSERT' '(' Expr ',' STRING_LITERAL ')'
  public static boolean AssertExpr(PsiBuilder b, int l) {
    // ASSERT_EXPR is reachable as a top-level command, as a SECTIONS statement and as a
    // PrimaryExpr, so this one rule serves all three places.
    if (!recursion_guard_(b, l, "AssertExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.ASSERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.ASSERT, LSElementTypes.LPAR);
    r = r && Expr(b, l + 1);
    // The message after the comma must be a single STRING_LITERAL token; a name or an expression
    // there fails the rule and rolls back everything from ASSERT.
    r = r && consumeTokens(b, 0, LSElementTypes.COMMA, LSElementTypes.STRING_LITERAL, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.ASSERT_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // SymbolAssignment|HiddenExpr|ProvideExpr|ProvideHiddenExpr
  public static boolean AssignmentExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AssignmentExpr")) return false;
    boolean r;
    // Alternatives are tried in order and the first match is kept. SymbolAssignment cannot swallow
    // HIDDEN, PROVIDE or PROVIDE_HIDDEN, because Identifier accepts none of those token types, so
    // the order of the four does not change which one matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, LSElementTypes.ASSIGNMENT_EXPR, "<assignment expr>");
    r = SymbolAssignment(b, l + 1);
    if (!r) r = HiddenExpr(b, l + 1);
    if (!r) r = ProvideExpr(b, l + 1);
    if (!r) r = ProvideHiddenExpr(b, l + 1);
    // With _COLLAPSE_, when the matched alternative's node spans the same tokens and its type
    // shares the EXTENDS_SETS_ entry with ASSIGNMENT_EXPR, only the inner node remains. PROVIDE(x
    // = 1) yields a PROVIDE_EXPR alone, while a plain x = 1 stays a SYMBOL_ASSIGNMENT inside an
    // ASSIGNMENT_EXPR, since SYMBOL_ASSIGNMENT is not in that set.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '=' | '+=' | '-=' | '*=' | '/=' | '&=' | '|=' | '<<=' | '>>='
  static boolean AssignmentOperator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AssignmentOperator")) return false;
    boolean r;
    // Each operator is one token type. The rule opens no marker, so the consumed token becomes a
    // direct child of SYMBOL_ASSIGNMENT; any token outside the nine listed leaves r false with
    // nothing consumed.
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
    // Produces AT_EXPR for AT(expr); output section headers, OVERLAY statements and PHDRS
    // attributes all reuse it. ParExpr pins on '(', so AT( followed by a bad expression still
    // yields the node.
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
    if (!recursion_guard_(b, l, "BinaryOperator")) return false;
    boolean r;
    // Reads a PrimaryExpr, one Operator token and then a whole Expr, so chains nest to the right.
    // For example, 1 - 2 - 3 becomes BINARY_OPERATOR(1, -, BINARY_OPERATOR(2, -, 3)), and 1 + 2 *
    // 3 becomes BINARY_OPERATOR(1, +, BINARY_OPERATOR(2, *, 3)).
    Marker m = enter_section_(b, l, _COLLAPSE_, LSElementTypes.BINARY_OPERATOR, "<binary operator>");
    r = PrimaryExpr(b, l + 1);
    r = r && Operator(b, l + 1);
    r = r && Expr(b, l + 1);
    // If no Operator follows the PrimaryExpr, the marker is rolled back. Expr then parses the same
    // PrimaryExpr again for TernaryOperator, and again for its plain PrimaryExpr alternative.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // Type ParenExpr
  static boolean ByteCommand(PsiBuilder b, int l) {
    // Data emitter inside an output section body, e.g. LONG(0): a Type keyword followed by a
    // ParenExpr, which yields a PAREN_EXPR child. The rule has no type of its own, so both parts
    // sit directly in the statement list.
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
    // One item of a comma list: the name is followed either by ',', which is consumed, or by ')',
    // which is only looked at. For INPUT(a, b, c) this yields a, b and c, with the last item
    // ending at the lookahead and ')' left for InputCommand.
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
    // The lookahead is tried before ',', so the final item of a list needs no trailing comma.
    r = CommaSeparatedFilename_1_0(b, l + 1);
    if (!r) r = consumeToken(b, LSElementTypes.COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // &')'
  private static boolean CommaSeparatedFilename_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommaSeparatedFilename_1_0")) return false;
    boolean r;
    // An _AND_ section checks that ')' comes next and then rolls back to where it started, so the
    // parenthesis is never consumed here.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (AsNeededStmt|Filename) &')' | (AsNeededStmt|Filename) ','
  static boolean CommaSeparatedGroupBody(PsiBuilder b, int l) {
    // Same pattern as CommaSeparatedFilename, with AS_NEEDED(...) also allowed as an item, as in
    // GROUP(a, AS_NEEDED(b), c).
    if (!recursion_guard_(b, l, "CommaSeparatedGroupBody")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // When an item is followed by ',', the first alternative parses it, fails the ')' lookahead
    // and rolls back; the second alternative then parses the same item again and consumes the
    // comma.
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
    // AsNeededStmt needs the AS_NEEDED token, which Filename does not accept, so at most one of
    // the two can match.
    r = AsNeededStmt(b, l + 1);
    if (!r) r = Filename(b, l + 1);
    return r;
  }

  // &')'
  private static boolean CommaSeparatedGroupBody_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommaSeparatedGroupBody_0_1")) return false;
    boolean r;
    // Lookahead only, as in CommaSeparatedFilename_1_0: the ')' is rolled back and left for
    // GroupCommand.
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
    // CommonFile gets its own COMMON_FILE node, and the frame name "<common file>" appears in
    // error messages. The forms are tried in order: a name followed by (COMMON), then a filename
    // list followed by COMMON, then *( COMMON ).
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.COMMON_FILE, "<common file>");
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
    // After one Filename the three tokens '(' COMMON ')' must follow exactly. Anything else inside
    // the parentheses fails this form and rolls back the Filename.
    r = r && consumeTokens(b, 0, LSElementTypes.LPAR, LSElementTypes.COMMON, LSElementTypes.RPAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // Filenames COMMON
  private static boolean CommonFile_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CommonFile_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Filenames may read several names before COMMON is required. If COMMON is absent, the whole
    // list is rolled back and the third form is tried.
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
    // "*(" is matched by token text rather than by element type, so this succeeds only when a
    // single token carries that text.
    r = consumeToken(b, "*(");
    r = r && consumeTokens(b, 0, LSElementTypes.COMMON, LSElementTypes.RPAR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'CONSTANT' '(' (COMMONPAGESIZE|MAXPAGESIZE) ')'
  public static boolean ConstantExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ConstantExpr")) return false;
    // Inside CONSTANT( ) only the two page-size keywords are accepted; anything else rolls the
    // rule back to before CONSTANT.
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
    // The Fast consumes skip expected-token bookkeeping. If neither keyword is next, r stays false
    // and ConstantExpr fails at this step.
    r = consumeTokenFast(b, LSElementTypes.COMMONPAGESIZE);
    if (!r) r = consumeTokenFast(b, LSElementTypes.MAXPAGESIZE);
    return r;
  }

  /* ********************************************************** */
  // 'DATA_SEGMENT_ALIGN' '(' Expr ',' Expr ')'
  public static boolean DataSegmentAlignExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "DataSegmentAlignExpr")) return false;
    // DATA_SEGMENT_ALIGN takes exactly two comma-separated Expr arguments. A one-argument form
    // fails at the COMMA check and rolls back.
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


  // DATA_SEGMENT_END takes one argument through ParExpr, which pins on '('. DATA_SEGMENT_END( with
  // a broken expression therefore still returns true, with the error inside DATA_SEGMENT_END_EXPR.
  public static boolean DataSegmentEndExpr(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "DataSegmentEndExpr")) return false;
    if (!LSParserUtil.nextTokenIsFast(b, LSElementTypes.DATA_SEGMENT_END)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeTokenFast(b, LSElementTypes.DATA_SEGMENT_END);
    r = r && ParExpr(b, l + 1);
    LSParserUtil.exit_section_(b, m, LSElementTypes.DATA_SEGMENT_END_EXPR, r);
    return r;
  }

  // Two comma-separated Expr arguments, parsed like DataSegmentAlignExpr but closed as
  // DATA_SEGMENT_RELRO_END_EXPR. None of its parts is pinned, so any missing piece rolls back the
  // whole call.
  public static boolean DataSegmentRelroEndExpr(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "DataSegmentRelroEndExpr")) return false;
    if (!LSParserUtil.nextTokenIsFast(b, LSElementTypes.DATA_SEGMENT_RELRO_END)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeTokens(b, 0, LSElementTypes.DATA_SEGMENT_RELRO_END, LSElementTypes.LPAR);
    r = r && Expr(b, l + 1);
    r = r && LSParserUtil.consumeToken(b, LSElementTypes.COMMA);
    r = r && Expr(b, l + 1);
    r = r && LSParserUtil.consumeToken(b, LSElementTypes.RPAR);
    LSParserUtil.exit_section_(b, m, LSElementTypes.DATA_SEGMENT_RELRO_END_EXPR, r);
    return r;
  }

  // DEFINED takes a single Identifier in parentheses through ParenLiteral. That Identifier may
  // also be a STRING_LITERAL, DOT or MUL token.
  public static boolean DefinedExpr(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "DefinedExpr")) return false;
    if (!LSParserUtil.nextTokenIsFast(b, LSElementTypes.DEFINED)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeTokenFast(b, LSElementTypes.DEFINED);
    r = r && ParenLiteral(b, l + 1);
    LSParserUtil.exit_section_(b, m, LSElementTypes.DEFINED_EXPR, r);
    return r;
  }

  // A lone ';' as its own EMPTY_EXPR node, used in output section bodies. For x = 1;; the first
  // ';' is taken as the optional separator after the assignment, and only the second becomes an
  // EMPTY_EXPR.
  public static boolean EmptyExpr(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "EmptyExpr")) return false;
    if (!LSParserUtil.nextTokenIsFast(b, LSElementTypes.SEMI_COLON)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeTokenFast(b, LSElementTypes.SEMI_COLON);
    LSParserUtil.exit_section_(b, m, LSElementTypes.EMPTY_EXPR, r);
    return r;
  }

  // ENTRY(sym) with exactly one Identifier; nextTokenIs records ENTRY as an expected token, so
  // error text can list it among the top-level commands.
  public static boolean EntryCommand(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "EntryCommand")) return false;
    if (!LSParserUtil.nextTokenIs(b, LSElementTypes.ENTRY)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeTokens(b, 0, LSElementTypes.ENTRY, LSElementTypes.LPAR);
    r = r && Identifier(b, l + 1);
    r = r && LSParserUtil.consumeToken(b, LSElementTypes.RPAR);
    LSParserUtil.exit_section_(b, m, LSElementTypes.ENTRY_COMMAND, r);
    return r;
  }

  // EXCLUDE_FILE(...) wraps a comma or space Filenames list in an EXCLUDE_FILE_STMT node; it
  // appears as an item of InputSectionsList.
  public static boolean ExcludeFileStmt(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "ExcludeFileStmt")) return false;
    if (!LSParserUtil.nextTokenIs(b, LSElementTypes.EXCLUDE_FILE)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeTokens(b, 0, LSElementTypes.EXCLUDE_FILE, LSElementTypes.LPAR);
    r = r && Filenames(b, l + 1);
    r = r && LSParserUtil.consumeToken(b, LSElementTypes.RPAR);
    LSParserUtil.exit_section_(b, m, LSElementTypes.EXCLUDE_FILE_STMT, r);
    return r;
  }

  // BinaryOperator | TernaryOperator | PrimaryExpr
  static boolean Expr(PsiBuilder b, int l) {
    // Expr has no node of its own (null type); its frame name "<expression>" is what error
    // messages show when an expression is expected.
    if (!LSParserUtil.recursion_guard_(b, l, "Expr")) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b, l, 0, null, "<expression>");
    boolean r;
    // Both operator forms start with a PrimaryExpr, so they must be tried before the bare
    // PrimaryExpr, which would otherwise match the first operand and leave the operator unread.
    // For a ? b : c, BinaryOperator fails at '?' and TernaryOperator matches.
    r = BinaryOperator(b, l + 1);
    if (!r) r = TernaryOperator(b, l + 1);
    if (!r) r = PrimaryExpr(b, l + 1);
    LSParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean ExternCommand(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "ExternCommand")) return false;
    // EXTERN(a b c): one or more Identifiers with no separators, then ')'.
    if (!LSParserUtil.nextTokenIs(b, LSElementTypes.EXTERN)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeTokens(b, 0, LSElementTypes.EXTERN, LSElementTypes.LPAR);
    r = r && ExternCommand_2(b, l + 1);
    r = r && LSParserUtil.consumeToken(b, LSElementTypes.RPAR);
    LSParserUtil.exit_section_(b, m, LSElementTypes.EXTERN_COMMAND, r);
    return r;
  }

  // Identifier+
  private static boolean ExternCommand_2(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "ExternCommand_2")) return false;
    boolean r;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    r = Identifier(b, l + 1);
    // The first item sets r and is required; each later pass is optional and only extends the
    // list.
    while (r) {
      int c = LSParserUtil.current_position_(b);
      if (!Identifier(b, l + 1)) break;
      // empty_element_parsed_guard_ ends the loop if a pass consumed no tokens, which would
      // otherwise repeat forever. The same guard follows every repetition below.
      if (!LSParserUtil.empty_element_parsed_guard_(b, "ExternCommand_2", c)) break;
    }
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean ExternSpecifier(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "ExternSpecifier")) return false;
    // EXTERN_SPEC followed by exactly one STRING_LITERAL; it is used before a VERSION body and at
    // the start of VersionExtern.
    if (!LSParserUtil.nextTokenIs(b, LSElementTypes.EXTERN_SPEC)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeTokens(b, 0, LSElementTypes.EXTERN_SPEC, LSElementTypes.STRING_LITERAL);
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // File has no type of its own, so its tokens go straight under the root node opened in
  // parseLight.
  static boolean File(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "File")) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LinkerScriptCommands(b, l + 1);
    // File returns true only when the command loop has reached end of input.
    r = r && LSParserUtil.eof(b, l + 1);
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIER | STRING_LITERAL | WILDCARD
  static boolean Filename(PsiBuilder b, int l) {
    // Filename differs from Identifier: it accepts WILDCARD but not the DOT or MUL tokens, which
    // suits file patterns in INPUT, GROUP and EXCLUDE_FILE.
    if (!LSParserUtil.recursion_guard_(b, l, "Filename")) return false;
    boolean r;
    r = LSParserUtil.consumeToken(b, LSElementTypes.IDENTIFIER);
    if (!r) r = LSParserUtil.consumeToken(b, LSElementTypes.STRING_LITERAL);
    if (!r) r = LSParserUtil.consumeToken(b, LSElementTypes.WILDCARD);
    return r;
  }

  // The comma form is tried first. For INPUT(a b) the comma form fails at b and is rolled back,
  // and the space form then reads a and b.
  static boolean Filenames(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "Filenames")) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = Filenames_0(b, l + 1);
    if (!r) r = Filenames_1(b, l + 1);
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CommaSeparatedFilename+
  private static boolean Filenames_0(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "Filenames_0")) return false;
    boolean r;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    // At least one item is required; the loop stops at the first item that fails, such as a ')' or
    // a name followed by neither ',' nor ')'.
    r = CommaSeparatedFilename(b, l + 1);
    while (r) {
      int c = LSParserUtil.current_position_(b);
      if (!CommaSeparatedFilename(b, l + 1)) break;
      if (!LSParserUtil.empty_element_parsed_guard_(b, "Filenames_0", c)) break;
    }
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SpaceSeparatedFilename+
  private static boolean Filenames_1(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "Filenames_1")) return false;
    boolean r;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    // Each SpaceSeparatedFilename is one Filename, so the loop ends at the first token that
    // Filename rejects, usually ')'.
    r = SpaceSeparatedFilename(b, l + 1);
    while (r) {
      int c = LSParserUtil.current_position_(b);
      if (!SpaceSeparatedFilename(b, l + 1)) break;
      if (!LSParserUtil.empty_element_parsed_guard_(b, "Filenames_1", c)) break;
    }
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean FillStmt(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "FillStmt")) return false;
    // FILL(expr) in an output section body. ParenExpr is not pinned, so FILL( with a bad
    // expression fails and rolls back.
    if (!LSParserUtil.nextTokenIs(b, LSElementTypes.FILL)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeToken(b, LSElementTypes.FILL);
    r = r && ParenExpr(b, l + 1);
    LSParserUtil.exit_section_(b, m, LSElementTypes.FILL_STMT, r);
    return r;
  }

  public static boolean GroupCommand(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "GroupCommand")) return false;
    if (!LSParserUtil.nextTokenIs(b, LSElementTypes.GROUP)) return false;
    // The frame types the node GROUP_COMMAND; consumeTokens reads GROUP and '(' in order.
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b, l, 0, LSElementTypes.GROUP_COMMAND, null);
    boolean r, p;
    r = LSParserUtil.consumeTokens(b, 2, LSElementTypes.GROUP, LSElementTypes.LPAR);
    // From here the rule is pinned: even when the body or ')' is missing it returns true, keeps
    // the GROUP_COMMAND node and reports the error inside it, as for GROUP(a b with no ')'.
    p = r;
    // report_error_ records a failed body as an error.
    r = r && LSParserUtil.report_error_(b, GroupCommandBody(b, l + 1));
    // p && ... evaluates the ')' check whenever the pin held, whatever happened to the body, so a
    // broken body does not stop ')' from being consumed.
    r = p && LSParserUtil.consumeToken(b, LSElementTypes.RPAR) && r;
    LSParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean GroupCommandBody(PsiBuilder b, int l) {
    // The comma form is tried first, as in Filenames; GROUP(a b) falls through to the space form
    // after the comma form fails at b.
    if (!LSParserUtil.recursion_guard_(b, l, "GroupCommandBody")) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = GroupCommandBody_0(b, l + 1);
    if (!r) r = GroupCommandBody_1(b, l + 1);
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CommaSeparatedGroupBody+
  private static boolean GroupCommandBody_0(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "GroupCommandBody_0")) return false;
    boolean r;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    r = CommaSeparatedGroupBody(b, l + 1);
    while (r) {
      int c = LSParserUtil.current_position_(b);
      if (!CommaSeparatedGroupBody(b, l + 1)) break;
      if (!LSParserUtil.empty_element_parsed_guard_(b, "GroupCommandBody_0", c)) break;
    }
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SpaceSeparatedGroupBody+
  private static boolean GroupCommandBody_1(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "GroupCommandBody_1")) return false;
    boolean r;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    r = SpaceSeparatedGroupBody(b, l + 1);
    while (r) {
      int c = LSParserUtil.current_position_(b);
      if (!SpaceSeparatedGroupBody(b, l + 1)) break;
      if (!LSParserUtil.empty_element_parsed_guard_(b, "GroupCommandBody_1", c)) break;
    }
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean HiddenExpr(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "HiddenExpr")) return false;
    // HIDDEN(sym = expr) wraps a SymbolAssignment; it is reached through AssignmentExpr, whose
    // collapse leaves a HIDDEN_EXPR node.
    if (!LSParserUtil.nextTokenIsFast(b, LSElementTypes.HIDDEN)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeTokens(b, 0, LSElementTypes.HIDDEN, LSElementTypes.LPAR);
    r = r && SymbolAssignment(b, l + 1);
    r = r && LSParserUtil.consumeToken(b, LSElementTypes.RPAR);
    LSParserUtil.exit_section_(b, m, LSElementTypes.HIDDEN_EXPR, r);
    return r;
  }

  // IDENTIFIER | STRING_LITERAL | DOT | MUL
  static boolean Identifier(PsiBuilder b, int l) {
    // Names, strings and the DOT and MUL tokens all count as an Identifier, so any of them passes
    // wherever a name is required.
    if (!LSParserUtil.recursion_guard_(b, l, "Identifier")) return false;
    boolean r;
    r = LSParserUtil.consumeToken(b, LSElementTypes.IDENTIFIER);
    if (!r) r = LSParserUtil.consumeToken(b, LSElementTypes.STRING_LITERAL);
    if (!r) r = LSParserUtil.consumeToken(b, LSElementTypes.DOT);
    if (!r) r = LSParserUtil.consumeToken(b, LSElementTypes.MUL);
    return r;
  }

  public static boolean IncludeCommand(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "IncludeCommand")) return false;
    // INCLUDE takes a bare Filename with no parentheses. The same rule also serves as a MEMORY
    // declaration, an output section statement and a SECTIONS statement.
    if (!LSParserUtil.nextTokenIs(b, LSElementTypes.INCLUDE)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeToken(b, LSElementTypes.INCLUDE);
    r = r && Filename(b, l + 1);
    LSParserUtil.exit_section_(b, m, LSElementTypes.INCLUDE_COMMAND, r);
    return r;
  }

  public static boolean InputCommand(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "InputCommand")) return false;
    // INPUT(files) with a comma or space list. Unlike GROUP nothing is pinned, so a missing ')'
    // rolls back the whole command and the top-level recovery runs.
    if (!LSParserUtil.nextTokenIs(b, LSElementTypes.INPUT)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeTokens(b, 0, LSElementTypes.INPUT, LSElementTypes.LPAR);
    r = r && Filenames(b, l + 1);
    r = r && LSParserUtil.consumeToken(b, LSElementTypes.RPAR);
    LSParserUtil.exit_section_(b, m, LSElementTypes.INPUT_COMMAND, r);
    return r;
  }

  public static boolean InputSectionDescription(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "InputSectionDescription")) return false;
    // The frame types the node INPUT_SECTION_DESCRIPTION. p is taken from the negative lookahead,
    // so the rule is pinned as soon as the next token is neither '}' nor end of input.
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b, l, 0, LSElementTypes.INPUT_SECTION_DESCRIPTION, "<input section description>");
    boolean r, p;
    r = InputSectionDescription_0(b, l + 1);
    p = r;
    // If no statement form matches, r is false but p is true: exit_section_ keeps the node with an
    // error, and InputSectionDescription_recover skips tokens up to one that can start another
    // statement. Returning r || p reports success, so OutputSectionDescriptionStmtList keeps
    // looping.
    r = r && InputSectionDescriptionStmt(b, l + 1);
    LSParserUtil.exit_section_(b, l, m, r, p, LSParser::InputSectionDescription_recover);
    return r || p;
  }

  // !InputSectionDescription_0_0
  private static boolean InputSectionDescription_0(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "InputSectionDescription_0")) return false;
    boolean r;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b, l, 16);
    // Succeeds only when the next token is neither RBRACE nor end of input; in both outcomes no
    // token stays consumed, because a '}' read by the inner check is rolled back when r turns
    // false.
    r = !InputSectionDescription_0_0(b, l + 1);
    LSParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RBRACE | <<eof>>
  private static boolean InputSectionDescription_0_0(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "InputSectionDescription_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    r = LSParserUtil.consumeToken(b, LSElementTypes.RBRACE);
    if (!r) r = LSParserUtil.eof(b, l + 1);
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean InputSectionDescriptionStmt(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "InputSectionDescriptionStmt")) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    // A PP_DIRECTIVE token counts as a whole statement. KeepStmt is the only form here that
    // accepts the KEEP token.
    r = LSParserUtil.consumeToken(b, LSElementTypes.PP_DIRECTIVE);
    if (!r) r = KeepStmt(b, l + 1);
    if (!r) r = InputSectionRuleWithFlag(b, l + 1);
    // Last resort: a bare run of file names with optional commas, accepted only when it runs right
    // up to the body's closing '}'. So a b } matches, while a b ; does not.
    if (!r) r = InputSectionDescriptionStmt_3(b, l + 1);
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (Filename COMMA?)+ followed by InputSectionDescriptionStmt_3_1
  private static boolean InputSectionDescriptionStmt_3(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "InputSectionDescriptionStmt_3")) return false;
    boolean r;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    r = InputSectionDescriptionStmt_3_0(b, l + 1);
    r = r && InputSectionDescriptionStmt_3_1(b, l + 1);
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (Filename COMMA?)+
  private static boolean InputSectionDescriptionStmt_3_0(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "InputSectionDescriptionStmt_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    r = InputSectionDescriptionStmt_3_0_0(b, l + 1);
    while (r) {
      int c = LSParserUtil.current_position_(b);
      if (!InputSectionDescriptionStmt_3_0_0(b, l + 1)) break;
      if (!LSParserUtil.empty_element_parsed_guard_(b, "InputSectionDescriptionStmt_3_0", c)) break;
    }
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Filename COMMA?
  private static boolean InputSectionDescriptionStmt_3_0_0(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "InputSectionDescriptionStmt_3_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    r = Filename(b, l + 1);
    r = r && InputSectionDescriptionStmt_3_0_0_1(b, l + 1);
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMMA?
  private static boolean InputSectionDescriptionStmt_3_0_0_1(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "InputSectionDescriptionStmt_3_0_0_1")) return false;
    // The comma is optional, so a, b } and a b } are both accepted.
    LSParserUtil.consumeToken(b, LSElementTypes.COMMA);
    return true;
  }


  private static boolean InputSectionDescriptionStmt_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionDescriptionStmt_3_1")) return false;
    boolean r;
    // An _AND_ lookahead: RBRACE must come next but is rolled back, leaving it for
    // OutputSectionDescriptionBody to consume.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, RBRACE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !('}'|';'| Type |CONSTRUCTORS|CREATE_OBJECT_SYMBOLS|FILL|SORT|KEEP|HIDDEN|PROVIDE|PROVIDE_HIDDEN| LinkerScriptCommand | Wildcard)
  static boolean InputSectionDescription_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionDescription_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // recoverWhile predicate of InputSectionDescription: tokens are skipped while this returns
    // true, that is, while the next token is none of the listed starts. The _NOT_ section rolls
    // back whatever the inner check consumed, so skipping stops just before a '}', a ';', a data
    // type or a command keyword.
    r = !InputSectionDescription_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '}'|';'| Type |CONSTRUCTORS|CREATE_OBJECT_SYMBOLS|FILL|SORT|KEEP|HIDDEN|PROVIDE|PROVIDE_HIDDEN| LinkerScriptCommand | Wildcard
  private static boolean InputSectionDescription_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionDescription_recover_0")) return false;
    boolean r;
    // Each check reads at most one token of interest and is undone by the _NOT_ section. Because
    // LinkerScriptCommand_first accepts any Identifier, skipping also stops at the next name,
    // where most input section rules begin.
    r = consumeTokenFast(b, RBRACE);
    if (!r) r = consumeTokenFast(b, SEMI_COLON);
    if (!r) r = Type(b, l + 1);
    if (!r) r = consumeTokenFast(b, CONSTRUCTORS);
    if (!r) r = consumeTokenFast(b, CREATE_OBJECT_SYMBOLS);
    if (!r) r = consumeTokenFast(b, FILL);
    if (!r) r = consumeTokenFast(b, SORT);
    if (!r) r = consumeTokenFast(b, KEEP);
    if (!r) r = consumeTokenFast(b, HIDDEN);
    if (!r) r = consumeTokenFast(b, PROVIDE);
    if (!r) r = consumeTokenFast(b, PROVIDE_HIDDEN);
    if (!r) r = LinkerScriptCommand_first(b, l + 1);
    if (!r) r = Wildcard(b, l + 1);
    return r;
  }

  // SHF_WRITE|SHF_ALLOC|SHF_EXECINSTR|SHF_MERGE|SHF_STRINGS|SHF_INFO_LINK |
  //                SHF_LINK_ORDER|SHF_OS_NONCONFORMING|SHF_GROUP|SHF_TLS|SHF_COMPRESSED|SHF_EXCLUDE|SHF_ARM_PURECODE
  static boolean InputSectionFlag(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionFlag")) return false;
    boolean r;
    // Every flag keyword is a single token; the rule has no node, so the token sits inside
    // INPUT_SECTION_FLAG_VALUE. Only these 13 token types match.
    r = consumeToken(b, SHF_WRITE);
    if (!r) r = consumeToken(b, SHF_ALLOC);
    if (!r) r = consumeToken(b, SHF_EXECINSTR);
    if (!r) r = consumeToken(b, SHF_MERGE);
    if (!r) r = consumeToken(b, SHF_STRINGS);
    if (!r) r = consumeToken(b, SHF_INFO_LINK);
    if (!r) r = consumeToken(b, SHF_LINK_ORDER);
    if (!r) r = consumeToken(b, SHF_OS_NONCONFORMING);
    if (!r) r = consumeToken(b, SHF_GROUP);
    if (!r) r = consumeToken(b, SHF_TLS);
    if (!r) r = consumeToken(b, SHF_COMPRESSED);
    if (!r) r = consumeToken(b, SHF_EXCLUDE);
    if (!r) r = consumeToken(b, SHF_ARM_PURECODE);
    return r;
  }

  // IntLiteral | '!'? InputSectionFlag
  public static boolean InputSectionFlagValue(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionFlagValue")) return false;
    boolean r;
    // A value is either an IntLiteral, which may carry its own '+', '-' or '~', or a flag name
    // with an optional '!', e.g. !SHF_WRITE; either way one INPUT_SECTION_FLAG_VALUE node is made.
    Marker m = enter_section_(b, l, _NONE_, INPUT_SECTION_FLAG_VALUE, "<input section flag value>");
    r = IntLiteral(b, l + 1);
    if (!r) r = InputSectionFlagValue_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '!'? InputSectionFlag
  private static boolean InputSectionFlagValue_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionFlagValue_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = InputSectionFlagValue_1_0(b, l + 1);
    r = r && InputSectionFlag(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '!'?
  private static boolean InputSectionFlagValue_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionFlagValue_1_0")) return false;
    // Whether or not '!' is present, the step succeeds; the result of consumeToken is ignored.
    consumeToken(b, BANG);
    return true;
  }

  // InputSectionFlagValue | InputSectionFlagValue '&' InputSectionFlagValues
  public static boolean InputSectionFlagValues(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionFlagValues")) return false;
    boolean r;
    // The alternatives are tried in order and the first that matches is kept; the frame wraps it
    // in an INPUT_SECTION_FLAG_VALUES node.
    Marker m = enter_section_(b, l, _NONE_, INPUT_SECTION_FLAG_VALUES, "<input section flag values>");
    r = InputSectionFlagValue(b, l + 1);
    if (!r) r = InputSectionFlagValues_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // InputSectionFlagValue '&' InputSectionFlagValues
  private static boolean InputSectionFlagValues_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionFlagValues_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = InputSectionFlagValue(b, l + 1);
    r = r && consumeToken(b, AMP);
    // Right-recursive: whatever follows '&' is parsed as a nested INPUT_SECTION_FLAG_VALUES node.
    r = r && InputSectionFlagValues(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INPUT_SECTION_FLAGS '(' InputSectionFlagValues ')'
  static boolean InputSectionFlagsStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionFlagsStmt")) return false;
    // INPUT_SECTION_FLAGS(...) prefixes an input section rule. It has no type of its own, so its
    // tokens and its INPUT_SECTION_FLAG_VALUES child sit in the enclosing node.
    if (!nextTokenIs(b, INPUT_SECTION_FLAGS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, INPUT_SECTION_FLAGS, LPAR);
    r = r && InputSectionFlagValues(b, l + 1);
    r = r && consumeToken(b, RPAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CommonFile) | (Identifier | Wildcard) '(' InputSectionsList ')' | (Identifier | Wildcard) '(' InputSectionRuleSortKind ')' |
  //  (Identifier | Wildcard) '(' SortKind '(' InputSectionRuleSortKind ')' ')'
  public static boolean InputSectionRule(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRule")) return false;
    boolean r;
    // The frame creates INPUT_SECTION_RULE. CommonFile is tried first, so forms ending in COMMON
    // become COMMON_FILE nodes. The next three forms differ only inside the outer parentheses:
    // name(list), name(SORT(list)) or name(SORT(SORT(list))).
    Marker m = enter_section_(b, l, _NONE_, INPUT_SECTION_RULE, "<input section rule>");
    r = CommonFile(b, l + 1);
    if (!r) r = InputSectionRule_1(b, l + 1);
    if (!r) r = InputSectionRule_2(b, l + 1);
    if (!r) r = InputSectionRule_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (Identifier | Wildcard) '(' InputSectionsList ')'
  private static boolean InputSectionRule_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRule_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A name, then '(' list ')'. A sort keyword inside makes InputSectionsList fail, because sort
    // tokens are not among its items, and the next form is tried.
    r = InputSectionRule_1_0(b, l + 1);
    r = r && consumeToken(b, LPAR);
    r = r && InputSectionsList(b, l + 1);
    r = r && consumeToken(b, RPAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // Identifier | Wildcard
  private static boolean InputSectionRule_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRule_1_0")) return false;
    boolean r;
    r = Identifier(b, l + 1);
    if (!r) r = Wildcard(b, l + 1);
    return r;
  }

  // (Identifier | Wildcard) '(' InputSectionRuleSortKind ')'
  private static boolean InputSectionRule_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRule_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = InputSectionRule_2_0(b, l + 1);
    r = r && consumeToken(b, LPAR);
    r = r && InputSectionRuleSortKind(b, l + 1);
    r = r && consumeToken(b, RPAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // Identifier | Wildcard
  private static boolean InputSectionRule_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRule_2_0")) return false;
    boolean r;
    r = Identifier(b, l + 1);
    if (!r) r = Wildcard(b, l + 1);
    return r;
  }

  // (Identifier | Wildcard) '(' SortKind '(' InputSectionRuleSortKind ')' ')'
  private static boolean InputSectionRule_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRule_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = InputSectionRule_3_0(b, l + 1);
    r = r && consumeToken(b, LPAR);
    r = r && SortKind(b, l + 1);
    r = r && consumeToken(b, LPAR);
    r = r && InputSectionRuleSortKind(b, l + 1);
    // Two ')' are read here plus the one read by InputSectionRuleSortKind, so
    // name(SORT_BY_NAME(SORT_BY_ALIGNMENT(list))) ends with three.
    r = r && consumeTokens(b, 0, RPAR, RPAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // Identifier | Wildcard
  private static boolean InputSectionRule_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRule_3_0")) return false;
    boolean r;
    r = Identifier(b, l + 1);
    if (!r) r = Wildcard(b, l + 1);
    return r;
  }

  // SortKind '(' InputSectionsList ')'
  static boolean InputSectionRuleSortKind(PsiBuilder b, int l) {
    // A SortKind keyword with its own parenthesised list. SortKind builds a SORT_KIND node, so
    // each sort keyword is visible in the tree.
    if (!recursion_guard_(b, l, "InputSectionRuleSortKind")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SortKind(b, l + 1);
    r = r && consumeToken(b, LPAR);
    r = r && InputSectionsList(b, l + 1);
    r = r && consumeToken(b, RPAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // InputSectionFlagsStmt? InputSectionRule
  static boolean InputSectionRuleWithFlag(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRuleWithFlag")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With no INPUT_SECTION_FLAGS token, the prefix step consumes nothing and the rule reduces to
    // a plain InputSectionRule.
    r = InputSectionRuleWithFlag_0(b, l + 1);
    r = r && InputSectionRule(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // InputSectionFlagsStmt?
  private static boolean InputSectionRuleWithFlag_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRuleWithFlag_0")) return false;
    InputSectionFlagsStmt(b, l + 1);
    return true;
  }

  // (PP_DIRECTIVE | InputSectionRuleWithFlag)*
  static boolean InputSectionRules(PsiBuilder b, int l) {
    // Zero or more rules and always true, so an overlay section body may be empty.
    if (!recursion_guard_(b, l, "InputSectionRules")) return false;
    int p;
    while (true) {
      p = current_position_(b);
      if (!InputSectionRules_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "InputSectionRules", p)) break;
    }
    return true;
  }

  // PP_DIRECTIVE | InputSectionRuleWithFlag
  private static boolean InputSectionRules_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRules_0")) return false;
    boolean r;
    r = consumeToken(b, PP_DIRECTIVE);
    if (!r) r = InputSectionRuleWithFlag(b, l + 1);
    return r;
  }

  // ( PP_DIRECTIVE|ExcludeFileStmt| CommonFile | Identifier  | Wildcard)+ [COMMON]
  public static boolean InputSectionsList(PsiBuilder b, int l) {
    // The frame types the node INPUT_SECTIONS_LIST. Items may mix names, wildcards, EXCLUDE_FILE
    // groups and PP_DIRECTIVE tokens, and a trailing COMMON is optional.
    if (!recursion_guard_(b, l, "InputSectionsList")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, INPUT_SECTIONS_LIST, "<input sections list>");
    r = InputSectionsList_0(b, l + 1);
    r = r && InputSectionsList_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ( PP_DIRECTIVE|ExcludeFileStmt| CommonFile | Identifier  | Wildcard)+
  private static boolean InputSectionsList_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionsList_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = InputSectionsList_0_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!InputSectionsList_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "InputSectionsList_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // PP_DIRECTIVE|ExcludeFileStmt| CommonFile | Identifier  | Wildcard
  private static boolean InputSectionsList_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionsList_0_0")) return false;
    boolean r;
    r = consumeToken(b, PP_DIRECTIVE);
    // CommonFile is tried before Identifier, so a name followed by (COMMON), or a run of names
    // ending in COMMON such as a b COMMON, becomes one COMMON_FILE node rather than separate
    // Identifiers.
    if (!r) r = ExcludeFileStmt(b, l + 1);
    if (!r) r = CommonFile(b, l + 1);
    if (!r) r = Identifier(b, l + 1);
    if (!r) r = Wildcard(b, l + 1);
    return r;
  }

  // [COMMON]
  private static boolean InputSectionsList_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionsList_1")) return false;
    consumeToken(b, COMMON);
    return true;
  }

  // INSERT (AFTER | BEFORE) Identifier ';'
  public static boolean InsertStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InsertStmt")) return false;
    // INSERT AFTER name ; or INSERT BEFORE name ; after a SECTIONS body. The rule is pinned after
    // INSERT, so INSERT followed by anything still yields an INSERT_STMT node, with errors for the
    // missing parts.
    if (!nextTokenIs(b, INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INSERT_STMT, null);
    r = consumeToken(b, INSERT);
    p = r; // pin = 1
    // Each later part is evaluated whenever the pin held, even after an earlier failure. INSERT
    // BEFORE ; therefore reports only the missing name and still consumes the ';'.
    r = r && report_error_(b, InsertStmt_1(b, l + 1));
    r = p && report_error_(b, Identifier(b, l + 1)) && r;
    r = p && consumeToken(b, SEMI_COLON) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AFTER | BEFORE
  private static boolean InsertStmt_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InsertStmt_1")) return false;
    boolean r;
    r = consumeToken(b, AFTER);
    if (!r) r = consumeToken(b, BEFORE);
    return r;
  }

  // ('+'|'-'|'~')? INT
  static boolean IntLiteral(PsiBuilder b, int l) {
    // IntLiteral has no node. In PrimaryExpr, UnaryOperator is tried first, so -5 there becomes a
    // unary minus over a PrimaryExpr. The sign here only applies where IntLiteral is called
    // directly (flag values, PHDRS types), or for '+', which UnaryOperator does not accept.
    if (!recursion_guard_(b, l, "IntLiteral")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = IntLiteral_0(b, l + 1);
    r = r && consumeToken(b, INT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('+'|'-'|'~')?
  private static boolean IntLiteral_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "IntLiteral_0")) return false;
    // The sign is optional; the step succeeds whether or not one is present.
    IntLiteral_0_0(b, l + 1);
    return true;
  }

  // '+'|'-'|'~'
  private static boolean IntLiteral_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "IntLiteral_0_0")) return false;
    boolean r;
    r = consumeToken(b, PLUS);
    if (!r) r = consumeToken(b, MINUS);
    if (!r) r = consumeToken(b, TILDE);
    return r;
  }

  //  KEEP '(' InputSectionRuleWithFlag ')'
  static boolean KeepStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "KeepStmt")) return false;
    // KEEP( ) around one InputSectionRuleWithFlag. Nothing is pinned, so a malformed body rolls
    // back to KEEP and the other statement forms are tried.
    if (!nextTokenIs(b, KEEP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, KEEP, LPAR);
    r = r && InputSectionRuleWithFlag(b, l + 1);
    r = r && consumeToken(b, RPAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // LENGTH '=' Expr
  public static boolean LengthAssignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LengthAssignment")) return false;
    // LENGTH = expr inside a MEMORY declaration. It shares the LENGTH token with LengthExpr; the
    // '=' right after LENGTH is what separates an assignment from the expression form
    // LENGTH(name).
    if (!nextTokenIs(b, LENGTH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LENGTH, ASSIGN);
    r = r && Expr(b, l + 1);
    exit_section_(b, m, LENGTH_ASSIGNMENT, r);
    return r;
  }

  // LENGTH ParenLiteral
  public static boolean LengthExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LengthExpr")) return false;
    // Reached only as a PrimaryExpr alternative. ParenLiteral requires '(', so LENGTH = ... is
    // rejected here.
    if (!nextTokenIsFast(b, LENGTH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LENGTH);
    r = r && ParenLiteral(b, l + 1);
    exit_section_(b, m, LENGTH_EXPR, r);
    return r;
  }

  static boolean LinkerScriptCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommand")) return false;
    // No node of its own (null type), so the matched command's node sits directly under the file.
    // Alternatives are tried in order, and most start with a distinct keyword checked by
    // nextTokenIs, so each mismatch costs one token comparison.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, LSElementTypes.PP_DIRECTIVE);
    if (!r) r = EntryCommand(b, l + 1);
    if (!r) r = ExternCommand(b, l + 1);
    if (!r) r = GroupCommand(b, l + 1);
    if (!r) r = IncludeCommand(b, l + 1);
    if (!r) r = InputCommand(b, l + 1);
    if (!r) r = MemoryCommand(b, l + 1);
    if (!r) r = OutputCommand(b, l + 1);
    if (!r) r = OutputArchCommand(b, l + 1);
    if (!r) r = OutputFormatCommand(b, l + 1);
    if (!r) r = PhdrsCommand(b, l + 1);
    if (!r) r = RegionAliasCommand(b, l + 1);
    if (!r) r = SearchDirCommand(b, l + 1);
    if (!r) r = SectionsCommand(b, l + 1);
    if (!r) r = TargetCommand(b, l + 1);
    if (!r) r = VersionCommand(b, l + 1);
    // ASSERT(...) needs no ';' of its own, while the assignment alternative that follows demands
    // one.
    if (!r) r = AssertExpr(b, l + 1);
    if (!r) r = LinkerScriptCommand_17(b, l + 1);
    // A lone ';' is accepted as a command, which also takes the ';' that may follow ASSERT(...).
    if (!r) r = consumeToken(b, SEMI_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // AssignmentExpr SEMI_COLON
  private static boolean LinkerScriptCommand_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommand_17")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Top-level assignments such as x = 1; must end with ';'. Without it the whole alternative is
    // rolled back, including a pinned SYMBOL_ASSIGNMENT. Inside output section bodies the ';' is
    // optional instead.
    r = AssignmentExpr(b, l + 1);
    r = r && consumeToken(b, SEMI_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // Matches the tokens that can begin a top-level command, plus any Identifier. It consumes what
  // it matches, and every caller shown reaches it from inside a _NOT_ recovery predicate, where
  // that consumption is rolled back.
  static boolean LinkerScriptCommand_first(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommand_first")) return false;
    boolean r;
    r = consumeTokenFast(b, PP_DIRECTIVE);
    if (!r) r = consumeTokenFast(b, SEMI_COLON);
    if (!r) r = consumeTokenFast(b, ASSERT);
    if (!r) r = consumeTokenFast(b, ENTRY);
    if (!r) r = consumeTokenFast(b, EXTERN);
    if (!r) r = consumeTokenFast(b, GROUP);
    if (!r) r = consumeTokenFast(b, HIDDEN);
    if (!r) r = consumeTokenFast(b, INCLUDE);
    if (!r) r = consumeTokenFast(b, INPUT);
    if (!r) r = consumeTokenFast(b, MEMORY);
    if (!r) r = consumeTokenFast(b, OUTPUT);
    if (!r) r = consumeTokenFast(b, OUTPUT_ARCH);
    if (!r) r = consumeTokenFast(b, OUTPUT_FORMAT);
    if (!r) r = consumeTokenFast(b, PHDRS);
    if (!r) r = consumeTokenFast(b, PROVIDE);
    if (!r) r = consumeTokenFast(b, PROVIDE_HIDDEN);
    if (!r) r = consumeTokenFast(b, REGION_ALIAS);
    if (!r) r = consumeTokenFast(b, SEARCH_DIR);
    if (!r) r = consumeTokenFast(b, SECTIONS);
    if (!r) r = consumeTokenFast(b, TARGET);
    if (!r) r = consumeTokenFast(b, VERSION);
    // Identifier is included because assignments start with a name; this also makes any recovery
    // using this set stop at a name, string, DOT or MUL token.
    if (!r) r = Identifier(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !(RBRACE | LinkerScriptCommand_first)
  static boolean LinkerScriptCommand_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommand_recover")) return false;
    boolean r;
    // recoverWhile predicate of LinkerScriptCommand_with_recover: tokens are skipped while the
    // next one is neither '}' nor a possible command start. A stray INT token before x = 1; is
    // skipped, and parsing resumes at x.
    Marker m = enter_section_(b, l, _NOT_);
    r = !LinkerScriptCommand_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RBRACE | LinkerScriptCommand_first
  private static boolean LinkerScriptCommand_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommand_recover_0")) return false;
    boolean r;
    r = consumeTokenFast(b, RBRACE);
    if (!r) r = LinkerScriptCommand_first(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !(RBRACE | <<eof>>) LinkerScriptCommand
  static boolean LinkerScriptCommand_with_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommand_with_recover")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The negative lookahead fails at '}' or end of input, so the command loop stops there.
    // Anywhere else p is set and a command must follow.
    r = LinkerScriptCommand_with_recover_0(b, l + 1);
    p = r; // pin = 1
    r = r && LinkerScriptCommand(b, l + 1);
    // When LinkerScriptCommand fails after the pin, exit_section_ reports the error and runs
    // LinkerScriptCommand_recover. Returning r || p keeps LinkerScriptCommands looping even though
    // r is false.
    exit_section_(b, l, m, r, p, LSParser::LinkerScriptCommand_recover);
    return r || p;
  }

  // !(RBRACE | <<eof>>)
  private static boolean LinkerScriptCommand_with_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommand_with_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // No token stays consumed in either outcome; only the answer to "is the next token '}' or end
    // of input" is kept.
    r = !LinkerScriptCommand_with_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RBRACE | <<eof>>
  private static boolean LinkerScriptCommand_with_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommand_with_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBRACE);
    if (!r) r = eof(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (PP_DIRECTIVE | LinkerScriptCommand_with_recover) *
  static boolean LinkerScriptCommands(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommands")) return false;
    // Always returns true, so an empty input is a valid File. Each pass must consume at least one
    // token, or the guard ends the loop.
    while (true) {
      int c = current_position_(b);
      if (!LinkerScriptCommands_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "LinkerScriptCommands", c)) break;
    }
    return true;
  }

  // PP_DIRECTIVE | LinkerScriptCommand_with_recover
  private static boolean LinkerScriptCommands_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommands_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PP_DIRECTIVE tokens are taken before the recovering path, so they never trigger command
    // recovery.
    r = consumeToken(b, PP_DIRECTIVE);
    if (!r) r = LinkerScriptCommand_with_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOADADDR ParenLiteral
  public static boolean LoadAddrExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LoadAddrExpr")) return false;
    // LOADADDR(name) through ParenLiteral; nothing is pinned, so any deviation rolls back to
    // before LOADADDR.
    if (!nextTokenIsFast(b, LOADADDR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LOADADDR);
    r = r && ParenLiteral(b, l + 1);
    exit_section_(b, m, LOAD_ADDR_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // LOG2CEIL ParExpr
  public static boolean LogToCeilExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LogToCeilExpr")) return false;
    // LOG2CEIL(expr); ParExpr pins on '(', so the node survives a broken argument with the error
    // inside.
    if (!nextTokenIsFast(b, LOG2CEIL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LOG2CEIL);
    r = r && ParExpr(b, l + 1);
    exit_section_(b, m, LOG_TO_CEIL_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // MAX LPAR Expr COMMA Expr RPAR
  public static boolean MaxExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MaxExpr")) return false;
    // Two comma-separated Expr arguments with nothing pinned; MinExpr has the same shape.
    if (!nextTokenIsFast(b, MAX)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MAX, LPAR);
    r = r && Expr(b, l + 1);
    r = r && consumeToken(b, COMMA);
    r = r && Expr(b, l + 1);
    r = r && consumeToken(b, RPAR);
    exit_section_(b, m, MAX_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // MEMORY MemoryCommandBody
  public static boolean MemoryCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryCommand")) return false;
    // MEMORY followed by its braced body. MemoryCommandBody pins on '{', so once MEMORY { is read
    // this command returns true even if the list or the '}' is broken.
    if (!nextTokenIs(b, MEMORY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MEMORY);
    r = r && MemoryCommandBody(b, l + 1);
    exit_section_(b, m, MEMORY_COMMAND, r);
    return r;
  }

  /* ********************************************************** */
  // LBRACE <<report_error MemoryDeclarationList>> RBRACE
  static boolean MemoryCommandBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryCommandBody")) return false;
    // Pinned on '{' with no recover predicate; a missing '}' is reported where it was expected.
    if (!nextTokenIs(b, LBRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    // MemoryDeclarationList always returns true, so any errors come from the declarations inside
    // it or from the '}' check below.
    r = r && report_error_(b, MemoryDeclarationList(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MemoryDeclAttributes?
  static boolean MemoryDeclAttributeList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryDeclAttributeList")) return false;
    // The attributes are optional, so both RAM : ORIGIN = ... and RAM (rwx) : ORIGIN = ... pass.
    MemoryDeclAttributes(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LPAR <<checkValidMemoryAttribute>> (IDENTIFIER | BANG)+ RPAR {
  //   pin=1 recoverWhile=MemoryDeclAttributes_recover
  // }
  public static boolean MemoryDeclAttributes(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryDeclAttributes")) return false;
    boolean r, p;
    // The frame types the node MEMORY_DECL_ATTRIBUTES and the rule pins on '('.
    // checkValidMemoryAttribute runs before the attribute tokens are read, and its result only
    // feeds report_error_, so a false result is reported while the tokens are still parsed.
    Marker m = enter_section_(b, l, _NONE_, MEMORY_DECL_ATTRIBUTES, "<memory decl attributes>");
    r = consumeToken(b, LPAR);
    p = r; // pin = 1
    r = r && report_error_(b, checkValidMemoryAttribute(b, l + 1));
    // Attribute names and '!' in any order and number, e.g. (rwx) or (!w); at least one token is
    // required.
    r = p && report_error_(b, MemoryDeclAttributes_2(b, l + 1)) && r;
    r = p && consumeToken(b, RPAR) && r;
    // On a broken list, the recover predicate skips to a ')', ':', ORIGIN = ..., ',', LENGTH = ...
    // or end of input, so the rest of the declaration can still be parsed.
    exit_section_(b, l, m, r, p, LSParser::MemoryDeclAttributes_recover);
    return r || p;
  }

  // (IDENTIFIER | BANG)+
  private static boolean MemoryDeclAttributes_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryDeclAttributes_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = MemoryDeclAttributes_2_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!MemoryDeclAttributes_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "MemoryDeclAttributes_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIER | BANG
  private static boolean MemoryDeclAttributes_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryDeclAttributes_2_0")) return false;
    boolean r;
    r = consumeToken(b, IDENTIFIER);
    if (!r) r = consumeToken(b, BANG);
    return r;
  }

  /* ********************************************************** */
  // !( RPAR | COLON | OriginAssignment | COMMA | LengthAssignment | <<eof>>)
  static boolean MemoryDeclAttributes_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryDeclAttributes_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Tokens are skipped while none of the stops is next. OriginAssignment and LengthAssignment
    // are full parses here, rolled back by the _NOT_ section.
    r = !MemoryDeclAttributes_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RPAR | COLON | OriginAssignment | COMMA | LengthAssignment | <<eof>>
  private static boolean MemoryDeclAttributes_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryDeclAttributes_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, RPAR);
    if (!r) r = consumeTokenFast(b, COLON);
    if (!r) r = OriginAssignment(b, l + 1);
    if (!r) r = consumeTokenFast(b, COMMA);
    if (!r) r = LengthAssignment(b, l + 1);
    if (!r) r = eof(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IncludeCommand | NamedMemoryDecl
  public static boolean MemoryDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryDeclaration")) return false;
    boolean r;
    // MEMORY_DECLARATION wraps either an INCLUDE or a named region. IncludeCommand needs the
    // INCLUDE keyword, which Identifier does not accept, so the two cannot both match.
    Marker m = enter_section_(b, l, _NONE_, MEMORY_DECLARATION, "<memory declaration>");
    r = IncludeCommand(b, l + 1);
    if (!r) r = NamedMemoryDecl(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (PP_DIRECTIVE | MemoryDeclaration) *
  static boolean MemoryDeclarationList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryDeclarationList")) return false;
    // Always true, so an empty MEMORY { } is accepted.
    while (true) {
      int c = current_position_(b);
      if (!MemoryDeclarationList_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "MemoryDeclarationList", c)) break;
    }
    return true;
  }

  // PP_DIRECTIVE | MemoryDeclaration
  private static boolean MemoryDeclarationList_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryDeclarationList_0")) return false;
    boolean r;
    r = consumeToken(b, PP_DIRECTIVE);
    if (!r) r = MemoryDeclaration(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // MIN LPAR Expr COMMA Expr RPAR
  public static boolean MinExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MinExpr")) return false;
    // Same shape as MaxExpr, closed as MIN_EXPR.
    if (!nextTokenIsFast(b, MIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MIN, LPAR);
    r = r && Expr(b, l + 1);
    r = r && consumeToken(b, COMMA);
    r = r && Expr(b, l + 1);
    r = r && consumeToken(b, RPAR);
    exit_section_(b, m, MIN_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // Identifier MemoryDeclAttributeList COLON OriginAssignment COMMA LengthAssignment {
  //   pin=1 recoverWhile=NamedMemoryDecl_recover
  // }
  public static boolean NamedMemoryDecl(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "NamedMemoryDecl")) return false;
    boolean r, p;
    // NAMED_MEMORY_DECL, pinned on the region name. RAM (rwx) : ORIGIN = 0, LENGTH = 8 parses
    // fully, while RAM : ORIGIN = 0 without the LENGTH part keeps the node with an error.
    Marker m = enter_section_(b, l, _NONE_, NAMED_MEMORY_DECL, "<named memory decl>");
    r = Identifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, MemoryDeclAttributeList(b, l + 1));
    // Each later part is evaluated whenever the pin held, so ORIGIN and LENGTH are still parsed
    // after a missing ':'.
    r = p && report_error_(b, consumeToken(b, COLON)) && r;
    r = p && report_error_(b, OriginAssignment(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, COMMA)) && r;
    // The last part is not wrapped in report_error_; a failure there makes r false, and
    // exit_section_ reports it and runs NamedMemoryDecl_recover.
    r = p && LengthAssignment(b, l + 1) && r;
    exit_section_(b, l, m, r, p, LSParser::NamedMemoryDecl_recover);
    return r || p;
  }

  /* ********************************************************** */
  // !NamedMemoryDecl_recover_0
  static boolean NamedMemoryDecl_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "NamedMemoryDecl_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Skips tokens until a '}', another region declaration, a command start or end of input; since
    // Identifier is in LinkerScriptCommand_first, any name also stops it.
    r = !NamedMemoryDecl_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  // RBRACE | NamedMemoryDecl | LinkerScriptCommand_first | <<eof>>
  private static boolean NamedMemoryDecl_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "NamedMemoryDecl_recover_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, RBRACE);
    // NamedMemoryDecl is pinned on its name, so it returns true whenever a name is next and this
    // check amounts to an Identifier test; its tokens are rolled back by the _NOT_ section.
    if (!r) r = NamedMemoryDecl(b, l + 1);
    if (!r) r = LinkerScriptCommand_first(b, l + 1);
    if (!r) r = eof(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NEXT ParExpr
  public static boolean NextExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "NextExpr")) return false;
    // NEXT(expr) through the pinned ParExpr, closed as NEXT_EXPR.
    if (!nextTokenIsFast(b, NEXT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, NEXT);
    r = r && ParExpr(b, l + 1);
    exit_section_(b, m, NEXT_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // MUL | DIV | MOD | PLUS | MINUS | LSHIFT | RSHIFT | LT | LEQ | GT | GEQ | EQ | NEQ | AMP | BIT_OR | AMPAMP | OROR
  static boolean Operator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "Operator")) return false;
    boolean r;
    // Exactly one token from the list; there is no node, so the operator token is a direct child
    // of BINARY_OPERATOR. Two-character operators such as << or && must arrive as single tokens
    // (LSHIFT, AMPAMP).
    r = consumeToken(b, MUL);
    if (!r) r = consumeToken(b, DIV);
    if (!r) r = consumeToken(b, MOD);
    if (!r) r = consumeToken(b, PLUS);
    if (!r) r = consumeToken(b, MINUS);
    if (!r) r = consumeToken(b, LSHIFT);
    if (!r) r = consumeToken(b, RSHIFT);
    if (!r) r = consumeToken(b, LT);
    if (!r) r = consumeToken(b, LEQ);
    if (!r) r = consumeToken(b, GT);
    if (!r) r = consumeToken(b, GEQ);
    if (!r) r = consumeToken(b, EQ);
    if (!r) r = consumeToken(b, NEQ);
    if (!r) r = consumeToken(b, AMP);
    if (!r) r = consumeToken(b, BIT_OR);
    if (!r) r = consumeToken(b, AMPAMP);
    if (!r) r = consumeToken(b, OROR);
    return r;
  }

  /* ********************************************************** */
  // [SectionAddressType]
  static boolean OptSectionAddressType(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OptSectionAddressType")) return false;
    SectionAddressType(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORIGIN ASSIGN Expr
  public static boolean OriginAssignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OriginAssignment")) return false;
    // ORIGIN = expr inside MEMORY. ORIGIN(name) is OriginExpr instead; the token after ORIGIN, '='
    // or '(', decides which rule matches.
    if (!nextTokenIs(b, ORIGIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORIGIN, ASSIGN);
    r = r && Expr(b, l + 1);
    exit_section_(b, m, ORIGIN_ASSIGNMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ORIGIN ParenLiteral
  public static boolean OriginExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OriginExpr")) return false;
    // ORIGIN(name) as a PrimaryExpr alternative, through ParenLiteral.
    if (!nextTokenIsFast(b, ORIGIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORIGIN);
    r = r && ParenLiteral(b, l + 1);
    exit_section_(b, m, ORIGIN_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // OUTPUT_ARCH LPAR Identifier RPAR
  public static boolean OutputArchCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputArchCommand")) return false;
    // OUTPUT_ARCH(name) with exactly one Identifier.
    if (!nextTokenIs(b, OUTPUT_ARCH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, OUTPUT_ARCH, LPAR);
    r = r && Identifier(b, l + 1);
    r = r && consumeToken(b, RPAR);
    exit_section_(b, m, OUTPUT_ARCH_COMMAND, r);
    return r;
  }

  /* ********************************************************** */
  // OUTPUT LPAR Filename RPAR
  public static boolean OutputCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputCommand")) return false;
    // OUTPUT(file) with one Filename, unlike INPUT, which takes a list.
    if (!nextTokenIs(b, OUTPUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, OUTPUT, LPAR);
    r = r && Filename(b, l + 1);
    r = r && consumeToken(b, RPAR);
    exit_section_(b, m, OUTPUT_COMMAND, r);
    return r;
  }

  /* ********************************************************** */
  // OUTPUT_FORMAT LPAR Identifier OutputFormatCommand_3 RPAR
  public static boolean OutputFormatCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputFormatCommand")) return false;
    // OUTPUT_FORMAT takes either one name or three. For OUTPUT_FORMAT(a, b) the optional tail
    // reads ', b', fails at the second ',' and rolls back; the RPAR check then fails on the first
    // ',' and the whole command rolls back.
    if (!nextTokenIs(b, OUTPUT_FORMAT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, OUTPUT_FORMAT, LPAR);
    r = r && Identifier(b, l + 1);
    r = r && OutputFormatCommand_3(b, l + 1);
    r = r && consumeToken(b, RPAR);
    exit_section_(b, m, OUTPUT_FORMAT_COMMAND, r);
    return r;
  }

  // OutputFormatCommand_3_0?
  private static boolean OutputFormatCommand_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputFormatCommand_3")) return false;
    OutputFormatCommand_3_0(b, l + 1);
    return true;
  }

  // COMMA Identifier COMMA Identifier
  private static boolean OutputFormatCommand_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputFormatCommand_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && Identifier(b, l + 1);
    r = r && consumeToken(b, COMMA);
    r = r && Identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OutputSectionDescriptionName OptSectionAddressType COLON
  //                                                     AtExpr?
  //                                                     AlignExpr?
  //                                                     SubalignExpr?
  //                                                     OutputSectionReadOnlyWrite?
  //                                                     OutputSectionDescriptionBody
  //                                                     OutputSectionRegion?
  //                                                     OutputSectionLoc?
  //                                                     OutputSectionPhdrs?
  //                                                     (ASSIGN PrimaryExpr)? COMMA?
  public static boolean OutputSectionDescription(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescription")) return false;
    // OUTPUT_SECTION_DESCRIPTION, pinned once the name is read. name : { ... } > region parses
    // fully, and a name followed by nothing valid still yields the node with errors reported.
    Marker m = enter_section_(b, l, _NONE_, OUTPUT_SECTION_DESCRIPTION, "<output section description>");
    boolean r;
    r = OutputSectionDescriptionName(b, l + 1);
    boolean p = r; // pin = 1
    // Every optional part returns true, so report_error_ adds errors only for the ':' and the
    // body. The parts must appear in this order, e.g. AT(...) before ALIGN(...).
    r = r && report_error_(b, OptSectionAddressType(b, l + 1));
    r = p && report_error_(b, consumeToken(b, COLON)) && r;
    r = p && report_error_(b, OutputSectionDescription_3(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_4(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_5(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_6(b, l + 1)) && r;
    // OutputSectionDescriptionBody pins on '{', so once a '{' is present a broken body does not
    // stop the trailing region, AT, phdrs and fill parts from being parsed.
    r = p && report_error_(b, OutputSectionDescriptionBody(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_8(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_9(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_10(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_11(b, l + 1)) && r;
    r = p && OutputSectionDescription_12(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AtExpr?
  private static boolean OutputSectionDescription_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescription_3")) return false;
    AtExpr(b, l + 1);
    return true;
  }

  // AlignExpr?
  private static boolean OutputSectionDescription_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescription_4")) return false;
    AlignExpr(b, l + 1);
    return true;
  }

  // SubalignExpr?
  private static boolean OutputSectionDescription_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescription_5")) return false;
    SubalignExpr(b, l + 1);
    return true;
  }

  // OutputSectionReadOnlyWrite?
  private static boolean OutputSectionDescription_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescription_6")) return false;
    // Optional ONLY_IF_RO or ONLY_IF_RW keyword, between SUBALIGN(...) and the body.
    OutputSectionReadOnlyWrite(b, l + 1);
    return true;
  }

  // OutputSectionRegion?
  private static boolean OutputSectionDescription_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescription_8")) return false;
    OutputSectionRegion(b, l + 1);
    return true;
  }

  // OutputSectionLoc?
  private static boolean OutputSectionDescription_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescription_9")) return false;
    OutputSectionLoc(b, l + 1);
    return true;
  }

  // OutputSectionPhdrs?
  private static boolean OutputSectionDescription_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescription_10")) return false;
    OutputSectionPhdrs(b, l + 1);
    return true;
  }

  // (ASSIGN PrimaryExpr)?
  private static boolean OutputSectionDescription_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescription_11")) return false;
    OutputSectionDescription_11_0(b, l + 1);
    return true;
  }

  // ASSIGN PrimaryExpr
  private static boolean OutputSectionDescription_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescription_11_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only a PrimaryExpr is read after '=', not a full Expr.
    r = consumeToken(b, ASSIGN);
    r = r && PrimaryExpr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA?
  private static boolean OutputSectionDescription_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescription_12")) return false;
    consumeToken(b, COMMA);
    return true;
  }

  /* ********************************************************** */
  // LBRACE OutputSectionDescriptionStmtList RBRACE
  static boolean OutputSectionDescriptionBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionBody")) return false;
    // Pinned on '{'. If the statement list or the '}' fails, OutputSectionDescriptionBody_recover
    // decides which tokens to skip before the node is closed.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, LBRACE);
    boolean p = r; // pin = 1
    r = r && report_error_(b, OutputSectionDescriptionStmtList(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, LSParser::OutputSectionDescriptionBody_recover);
    return r || p;
  }

  /* ********************************************************** */
  // !(RBRACE | EOF | OutputSectionDescriptionStmtList)
  static boolean OutputSectionDescriptionBody_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionBody_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    // In effect the predicate is true only at a ';'. At any other token the statement list
    // succeeds, since it pins on any token but ';' or end of input and its loop always returns
    // true, and '}' and end of input are listed directly. So recovery skips only SEMI_COLON
    // tokens.
    r = !OutputSectionDescriptionBody_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RBRACE | EOF | OutputSectionDescriptionStmtList
  private static boolean OutputSectionDescriptionBody_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionBody_recover_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, RBRACE);
    if (!r) r = eof(b, l + 1);
    // The whole statement list is trial-parsed here and then rolled back by the _NOT_ section.
    if (!r) r = OutputSectionDescriptionStmtList(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DISCARD | Identifier
  static boolean OutputSectionDescriptionName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionName")) return false;
    boolean r;
    // DISCARD is a distinct token that Identifier does not accept, so it needs its own check.
    r = consumeToken(b, DISCARD);
    if (!r) r = Identifier(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // PP_DIRECTIVE
  //                                                      | EmptyExpr
  //                                                      | AssignmentExpr
  //                                                      | ByteCommand
  //                                                      | CONSTRUCTORS
  //                                                      | CREATE_OBJECT_SYMBOLS
  //                                                      | FillStmt
  //                                                      | SortStmt
  //                                                      | IncludeCommand
  //                                                      | InputSectionDescription
  static boolean OutputSectionDescriptionStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionStmt")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first match wins. AssignmentExpr comes before
    // InputSectionDescription, so x = 1 is not read as a file list. InputSectionDescription must
    // stay last: it pins on any token but '}' or end of input and returns true there, so it would
    // claim every statement.
    r = consumeToken(b, PP_DIRECTIVE);
    if (!r) r = EmptyExpr(b, l + 1);
    if (!r) r = AssignmentExpr(b, l + 1);
    if (!r) r = ByteCommand(b, l + 1);
    if (!r) r = consumeToken(b, CONSTRUCTORS);
    if (!r) r = consumeToken(b, CREATE_OBJECT_SYMBOLS);
    if (!r) r = FillStmt(b, l + 1);
    if (!r) r = SortStmt(b, l + 1);
    if (!r) r = IncludeCommand(b, l + 1);
    if (!r) r = InputSectionDescription(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(SEMI_COLON | EOF) (OutputSectionDescriptionStmt SEMI_COLON?)*
  static boolean OutputSectionDescriptionStmtList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionStmtList")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    // Pinned on a negative lookahead, so the list is rejected only when it starts at ';' or end of
    // input. At '}' it succeeds with no statements, so { } is an empty body.
    r = OutputSectionDescriptionStmtList_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && OutputSectionDescriptionStmtList_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(SEMI_COLON | EOF)
  private static boolean OutputSectionDescriptionStmtList_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionStmtList_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !OutputSectionDescriptionStmtList_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SEMI_COLON | EOF
  private static boolean OutputSectionDescriptionStmtList_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionStmtList_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, SEMI_COLON);
    if (!r) r = eof(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OutputSectionDescriptionStmt SEMI_COLON?)*
  private static boolean OutputSectionDescriptionStmtList_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionStmtList_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Each statement may be followed by one optional ';'; for *(.text) x = 1; two statements are
      // read, the first without a separator.
      if (!OutputSectionDescriptionStmtList_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "OutputSectionDescriptionStmtList_1", c)) break;
    }
    return true;
  }

  // OutputSectionDescriptionStmt SEMI_COLON?
  private static boolean OutputSectionDescriptionStmtList_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionStmtList_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OutputSectionDescriptionStmt(b, l + 1);
    r = r && OutputSectionDescriptionStmtList_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEMI_COLON?
  private static boolean OutputSectionDescriptionStmtList_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionStmtList_1_0_1")) return false;
    consumeToken(b, SEMI_COLON);
    return true;
  }

  /* ********************************************************** */
  // AT OutputSectionRegion
  static boolean OutputSectionLoc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionLoc")) return false;
    // AT > region after the body gives the load region. It reuses OutputSectionRegion, so the name
    // also gets an OUTPUT_SECTION_REGION node.
    if (!nextTokenIs(b, AT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, AT);
    r = r && OutputSectionRegion(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


  // (':' Identifier)+
  public static boolean OutputSectionPhdrs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionPhdrs")) return false;
    // The segment list after the body, e.g. :text :data. Each item is ':' plus one Identifier, and
    // the whole run becomes one OUTPUT_SECTION_PHDRS node.
    if (!nextTokenIs(b, LSElementTypes.COLON)) return false;
    Marker m = enter_section_(b);
    boolean r = OutputSectionPhdrs_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // The loop ends when an item fails or makes no progress; a ':' with no name after it is
      // rolled back and left unread.
      if (!OutputSectionPhdrs_0(b, l + 1) || !empty_element_parsed_guard_(b, "OutputSectionPhdrs", c)) break;
    }
    exit_section_(b, m, LSElementTypes.OUTPUT_SECTION_PHDRS, r);
    return r;
  }

  // ':' Identifier
  private static boolean OutputSectionPhdrs_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionPhdrs_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, LSElementTypes.COLON);
    r = r && Identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY_IF_RO | ONLY_IF_RW
  static boolean OutputSectionReadOnlyWrite(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionReadOnlyWrite")) return false;
    // Fails without opening a marker unless one of the two keywords is next.
    if (!nextTokenIs(b, "", new IElementType[]{LSElementTypes.ONLY_IF_RO, LSElementTypes.ONLY_IF_RW})) return false;
    boolean r = consumeToken(b, LSElementTypes.ONLY_IF_RO);
    if (!r) r = consumeToken(b, LSElementTypes.ONLY_IF_RW);
    return r;
  }

  // '>' Identifier
  public static boolean OutputSectionRegion(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionRegion")) return false;
    // '>' region, e.g. > RAM, produces OUTPUT_SECTION_REGION. The '>' is the GT token, the same
    // token type Operator accepts.
    if (!nextTokenIs(b, LSElementTypes.GT)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, LSElementTypes.GT);
    r = r && Identifier(b, l + 1);
    exit_section_(b, m, LSElementTypes.OUTPUT_SECTION_REGION, r);
    return r;
  }

  /* ********************************************************** */
  // Identifier OverlaySectionDescriptionBody
  public static boolean OverlaySectionDescription(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlaySectionDescription")) return false;
    // OVERLAY_SECTION_DESCRIPTION, pinned on its name. It has no recover predicate of its own, so
    // a broken body still returns true, and OverlayStmtBody_1 goes on from wherever parsing
    // stopped.
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.OVERLAY_SECTION_DESCRIPTION, "<overlay section description>");
    boolean r = Identifier(b, l + 1);
    boolean p = r;
    r = r && OverlaySectionDescriptionBody(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '{' InputSectionRules '}'
  static boolean OverlaySectionDescriptionBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlaySectionDescriptionBody")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, LSElementTypes.LBRACE);
    boolean p = r;
    // InputSectionRules always returns true, so any errors here come from the individual rules or
    // from the '}' check.
    r = r && report_error_(b, InputSectionRules(b, l + 1));
    r = p && consumeToken(b, LSElementTypes.RBRACE) && r;
    exit_section_(b, l, m, r, p, LSParser::OverlaySectionDescriptionBody_recover);
    return r || p;
  }

  /* ********************************************************** */
  // !('}' | eof() | INPUT_SECTION_FLAGS | LinkerScriptCommand_first | InputSectionRules)
  static boolean OverlaySectionDescriptionBody_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlaySectionDescriptionBody_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !OverlaySectionDescriptionBody_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '}' | eof() | INPUT_SECTION_FLAGS | LinkerScriptCommand_first | InputSectionRules
  private static boolean OverlaySectionDescriptionBody_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlaySectionDescriptionBody_recover_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokenFast(b, LSElementTypes.RBRACE);
    if (!r) r = eof(b, l + 1);
    if (!r) r = consumeTokenFast(b, LSElementTypes.INPUT_SECTION_FLAGS);
    if (!r) r = LinkerScriptCommand_first(b, l + 1);
    if (!r) r = InputSectionRules(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !('}' | eof() | LinkerScriptCommand_first)
  static boolean OverlaySectionDescription_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlaySectionDescription_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Used by OverlayStmtBody: after a broken overlay body, tokens are skipped until a '}', end of
    // input or a command-starting token, which includes any Identifier and so the next section
    // name.
    boolean r = !OverlaySectionDescription_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '}' | eof() | LinkerScriptCommand_first
  private static boolean OverlaySectionDescription_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlaySectionDescription_recover_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokenFast(b, LSElementTypes.RBRACE);
    if (!r) r = eof(b, l + 1);
    if (!r) r = LinkerScriptCommand_first(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OVERLAY Expr? ':' NOCROSSREFS? AtExpr? OverlayStmtBody
  public static boolean OverlayStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlayStmt")) return false;
    if (!nextTokenIs(b, LSElementTypes.OVERLAY)) return false;
    // OVERLAY_STMT, pinned on OVERLAY. An optional start address, ':', NOCROSSREFS, AT(...) and
    // the braced body follow in this fixed order, as in OVERLAY addr : NOCROSSREFS AT(lma) { ...
    // }.
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.OVERLAY_STMT, null);
    boolean r = consumeToken(b, LSElementTypes.OVERLAY);
    boolean p = r;
    // If no expression is present, the optional step still succeeds; the first required check
    // after OVERLAY is the ':'.
    r = r && report_error_(b, OverlayStmt_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, LSElementTypes.COLON)) && r;
    r = p && report_error_(b, OverlayStmt_3(b, l + 1)) && r;
    r = p && report_error_(b, OverlayStmt_4(b, l + 1)) && r;
    // The body is not wrapped in report_error_; a failure there makes r false and is reported by
    // exit_section_.
    r = p && OverlayStmtBody(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Expr?
  private static boolean OverlayStmt_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlayStmt_1")) return false;
    Expr(b, l + 1);
    return true;
  }

  // NOCROSSREFS?
  private static boolean OverlayStmt_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlayStmt_3")) return false;
    consumeToken(b, LSElementTypes.NOCROSSREFS);
    return true;
  }

  // AtExpr?
  private static boolean OverlayStmt_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlayStmt_4")) return false;
    AtExpr(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '{' OverlaySectionDescription* '}'
  static boolean OverlayStmtBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlayStmtBody")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // '{' pins the body, so it returns true after '{' even if the '}' is missing, with skipping
    // done by OverlaySectionDescription_recover.
    boolean r = consumeToken(b, LSElementTypes.LBRACE);
    boolean p = r;
    r = r && report_error_(b, OverlayStmtBody_1(b, l + 1));
    r = p && consumeToken(b, LSElementTypes.RBRACE) && r;
    exit_section_(b, l, m, r, p, LSParser::OverlaySectionDescription_recover);
    return r || p;
  }

  // OverlaySectionDescription*
  private static boolean OverlayStmtBody_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlayStmtBody_1")) return false;
    int c;
    // Each pass records the position and parses one section; the loop stops when parsing fails or
    // consumed nothing.
    do {
      c = current_position_(b);
    } while (OverlaySectionDescription(b, l + 1) && empty_element_parsed_guard_(b, "OverlayStmtBody_1", c));
    return true;
  }

  /* ********************************************************** */
  // '(' Expr ')'
  static boolean ParExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ParExpr")) return false;
    // Unlike ParenExpr, ParExpr has no node of its own and pins on '(', returning true once '(' is
    // read. Keyword forms such as ABSOLUTE and NEXT therefore keep their node even when the
    // argument is broken.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokenFast(b, LSElementTypes.LPAR);
    boolean p = r;
    r = r && report_error_(b, Expr(b, l + 1));
    r = p && consumeToken(b, LSElementTypes.RPAR) && r;
    // After a failure past the '(', ParExpr_recover skips tokens that cannot continue the
    // expression.
    exit_section_(b, l, m, r, p, LSParser::ParExpr_recover);
    return r || p;
  }

  /* ********************************************************** */
  // !(')' | '{' | '}' | ';' | Operator | Expr | eof())
  static boolean ParExpr_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ParExpr_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Skipping stops at ')', a brace, ';', an operator, anything that starts an Expr, or end of
    // input. Because Expr is tried here, each skipped token costs a trial expression parse, which
    // the _NOT_ section rolls back.
    boolean r = !ParExpr_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ')' | '{' | '}' | ';' | Operator | Expr | eof()
  private static boolean ParExpr_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ParExpr_recover_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokenFast(b, LSElementTypes.RPAR);
    if (!r) r = consumeTokenFast(b, LSElementTypes.LBRACE);
    if (!r) r = consumeTokenFast(b, LSElementTypes.RBRACE);
    if (!r) r = consumeTokenFast(b, LSElementTypes.SEMI_COLON);
    if (!r) r = Operator(b, l + 1);
    if (!r) r = Expr(b, l + 1);
    if (!r) r = eof(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' Expr ')'
  public static boolean ParenExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ParenExpr")) return false;
    // ParenExpr yields a PAREN_EXPR and is not pinned, so (1 without ')' rolls back completely;
    // PrimaryExpr tries it first.
    if (!nextTokenIsFast(b, LSElementTypes.LPAR)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokenFast(b, LSElementTypes.LPAR);
    r = r && Expr(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.PAREN_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // '(' Identifier ')'
  static boolean ParenLiteral(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ParenLiteral")) return false;
    // A single Identifier in parentheses, with no node. ADDR, ALIGNOF, DEFINED, LENGTH, LOADADDR,
    // ORIGIN and SIZEOF all share this rule.
    if (!nextTokenIs(b, LSElementTypes.LPAR)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, LSElementTypes.LPAR);
    r = r && Identifier(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PhdrAttributes*
  static boolean PhdrAttributeList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PhdrAttributeList")) return false;
    // Zero or more attributes, so a PHDRS line may have none, as in name PT_LOAD ;.
    int c;
    do {
      c = current_position_(b);
    } while (PhdrAttributes(b, l + 1) && empty_element_parsed_guard_(b, "PhdrAttributeList", c));
    return true;
  }

  /* ********************************************************** */
  // FILEHDR | PHDRS | AtExpr | FLAGS ParenExpr
  public static boolean PhdrAttributes(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PhdrAttributes")) return false;
    // One PHDR_ATTRIBUTES node per attribute. PHDRS here is the same token that starts
    // PhdrsCommand.
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.PHDR_ATTRIBUTES, "<phdr attributes>");
    boolean r = consumeToken(b, LSElementTypes.FILEHDR);
    if (!r) r = consumeToken(b, LSElementTypes.PHDRS);
    if (!r) r = AtExpr(b, l + 1);
    if (!r) r = PhdrAttributes_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FLAGS ParenExpr
  private static boolean PhdrAttributes_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PhdrAttributes_3")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, LSElementTypes.FLAGS);
    r = r && ParenExpr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Identifier PhdrType PhdrAttributeList ';'
  public static boolean PhdrStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PhdrStmt")) return false;
    // PHDR_STMT, pinned on its name. name PT_LOAD FILEHDR PHDRS FLAGS(5); parses fully, and a name
    // followed by an unknown type keeps the node with an error.
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.PHDR_STMT, "<phdr stmt>");
    boolean r = Identifier(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, PhdrType(b, l + 1));
    r = p && report_error_(b, PhdrAttributeList(b, l + 1)) && r;
    r = p && consumeToken(b, LSElementTypes.SEMI_COLON) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '{' PhdrStmtList '}'
  static boolean PhdrStmtBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PhdrStmtBody")) return false;
    // A braced body pinned on '{', with no recover predicate.
    if (!nextTokenIs(b, LSElementTypes.LBRACE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, LSElementTypes.LBRACE);
    boolean p = r;
    r = r && report_error_(b, PhdrStmtList(b, l + 1));
    r = p && consumeToken(b, LSElementTypes.RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (PP_DIRECTIVE | PhdrStmt)*
  static boolean PhdrStmtList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PhdrStmtList")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (PhdrStmtList_0(b, l + 1) && empty_element_parsed_guard_(b, "PhdrStmtList", c));
    return true;
  }

  // PP_DIRECTIVE | PhdrStmt
  private static boolean PhdrStmtList_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PhdrStmtList_0")) return false;
    // PP_DIRECTIVE tokens are accepted between PHDRS lines.
    boolean r = consumeToken(b, LSElementTypes.PP_DIRECTIVE);
    if (!r) r = PhdrStmt(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // IntLiteral | PT_NULL | PT_LOAD | PT_DYNAMIC | PT_INTERP | PT_NOTE | PT_SHLIB | PT_PHDR | PT_TLS | PT_GNU_EH_FRAME | PT_GNU_STACK | PT_GNU_RELRO | PT_OPENBSD_RANDOMIZE | PT_OPENBSD_WXNEEDED | PT_OPENBSD_BOOTDATA
  public static boolean PhdrType(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PhdrType")) return false;
    // PHDR_TYPE: either a numeric type through IntLiteral, where a sign is allowed, or one of the
    // 14 named PT_ tokens.
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.PHDR_TYPE, "<phdr type>");
    boolean r = IntLiteral(b, l + 1);
    if (!r) r = consumeToken(b, LSElementTypes.PT_NULL);
    if (!r) r = consumeToken(b, LSElementTypes.PT_LOAD);
    if (!r) r = consumeToken(b, LSElementTypes.PT_DYNAMIC);
    if (!r) r = consumeToken(b, LSElementTypes.PT_INTERP);
    if (!r) r = consumeToken(b, LSElementTypes.PT_NOTE);
    if (!r) r = consumeToken(b, LSElementTypes.PT_SHLIB);
    if (!r) r = consumeToken(b, LSElementTypes.PT_PHDR);
    if (!r) r = consumeToken(b, LSElementTypes.PT_TLS);
    if (!r) r = consumeToken(b, LSElementTypes.PT_GNU_EH_FRAME);
    if (!r) r = consumeToken(b, LSElementTypes.PT_GNU_STACK);
    if (!r) r = consumeToken(b, LSElementTypes.PT_GNU_RELRO);
    if (!r) r = consumeToken(b, LSElementTypes.PT_OPENBSD_RANDOMIZE);
    if (!r) r = consumeToken(b, LSElementTypes.PT_OPENBSD_WXNEEDED);
    if (!r) r = consumeToken(b, LSElementTypes.PT_OPENBSD_BOOTDATA);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PHDRS PhdrStmtBody
  public static boolean PhdrsCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PhdrsCommand")) return false;
    // PHDRS followed by its body. The command node closes only if the body returns true, which it
    // does whenever '{' was read.
    if (!nextTokenIs(b, LSElementTypes.PHDRS)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, LSElementTypes.PHDRS);
    r = r && PhdrStmtBody(b, l + 1);
    exit_section_(b, m, LSElementTypes.PHDRS_COMMAND, r);
    return r;
  }


  // The _COLLAPSE_ frame keeps a PRIMARY_EXPR node only when it does not simply wrap one
  // expression node of the same span. ALIGN(4) yields an ALIGN_EXPR alone, while a bare name or -x
  // stays a PRIMARY_EXPR.
  public static boolean PrimaryExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PrimaryExpr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, LSElementTypes.PRIMARY_EXPR, "<primary expr>");
    // ParenExpr is first and UnaryOperator second. The keyword forms each check their first token
    // quickly, so a bare name falls through to Identifier after a run of single-token comparisons.
    r = ParenExpr(b, l + 1);
    if (!r) r = UnaryOperator(b, l + 1);
    if (!r) r = AbsoluteExpr(b, l + 1);
    if (!r) r = AddrExpr(b, l + 1);
    if (!r) r = AlignExpr(b, l + 1);
    if (!r) r = AlignOfExpr(b, l + 1);
    if (!r) r = AssertExpr(b, l + 1);
    if (!r) r = ConstantExpr(b, l + 1);
    if (!r) r = DataSegmentAlignExpr(b, l + 1);
    if (!r) r = DataSegmentEndExpr(b, l + 1);
    if (!r) r = DataSegmentRelroEndExpr(b, l + 1);
    if (!r) r = DefinedExpr(b, l + 1);
    if (!r) r = LengthExpr(b, l + 1);
    if (!r) r = LoadAddrExpr(b, l + 1);
    if (!r) r = LogToCeilExpr(b, l + 1);
    if (!r) r = MaxExpr(b, l + 1);
    if (!r) r = MinExpr(b, l + 1);
    if (!r) r = NextExpr(b, l + 1);
    if (!r) r = OriginExpr(b, l + 1);
    if (!r) r = SegmentStartExpr(b, l + 1);
    if (!r) r = SizeofExpr(b, l + 1);
    if (!r) r = consumeTokenFast(b, LSElementTypes.SIZEOF_HEADERS);
    // DOT is consumed here as a bare token. Identifier, tried last, also accepts STRING_LITERAL
    // and MUL tokens.
    if (!r) r = consumeTokenFast(b, LSElementTypes.DOT);
    if (!r) r = IntLiteral(b, l + 1);
    if (!r) r = Identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PROVIDE(sym = expr) wrapping a SymbolAssignment. Like HiddenExpr it is reached only through
  // AssignmentExpr, where it collapses to a PROVIDE_EXPR node.
  public static boolean ProvideExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ProvideExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.PROVIDE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.PROVIDE, LSElementTypes.LPAR);
    r = r && SymbolAssignment(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.PROVIDE_EXPR, r);
    return r;
  }

  // Same as ProvideExpr for PROVIDE_HIDDEN, closed as PROVIDE_HIDDEN_EXPR.
  public static boolean ProvideHiddenExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ProvideHiddenExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.PROVIDE_HIDDEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.PROVIDE_HIDDEN, LSElementTypes.LPAR);
    r = r && SymbolAssignment(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.PROVIDE_HIDDEN_EXPR, r);
    return r;
  }

  // REGION_ALIAS(alias, region): two Identifiers separated by ','.
  public static boolean RegionAliasCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "RegionAliasCommand")) return false;
    if (!nextTokenIs(b, LSElementTypes.REGION_ALIAS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.REGION_ALIAS, LSElementTypes.LPAR);
    r = r && Identifier(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.COMMA);
    r = r && Identifier(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.REGION_ALIAS_COMMAND, r);
    return r;
  }

  // SEARCH_DIR(path) with one Filename.
  public static boolean SearchDirCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SearchDirCommand")) return false;
    if (!nextTokenIs(b, LSElementTypes.SEARCH_DIR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.SEARCH_DIR, LSElementTypes.LPAR);
    r = r && Filename(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.SEARCH_DIR_COMMAND, r);
    return r;
  }

  // SECTION_ADDRESS_TYPE between an output section name and ':'. For name (NOLOAD) : the first
  // form matches; for name addr (INFO) : the second; for name addr : the second fails and rolls
  // back, and the bare Expr form succeeds.
  public static boolean SectionAddressType(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionAddressType")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.SECTION_ADDRESS_TYPE, "<section address type>");
    r = SectionDirective(b, l + 1);
    if (!r) r = SectionAddressType_1(b, l + 1);
    if (!r) r = Expr(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean SectionAddressType_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionAddressType_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Expr(b, l + 1);
    r = r && SectionDirective(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The SECTIONS body is pinned on '{' with no recover predicate; the statements inside recover
  // one by one through SectionStmt_with_recover.
  static boolean SectionCommandsBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionCommandsBody")) return false;
    if (!nextTokenIs(b, LSElementTypes.LBRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, LSElementTypes.LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, SectionStmtList(b, l + 1));
    r = p && consumeToken(b, LSElementTypes.RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' keyword ')' becomes a SECTION_DIRECTIVE node.
  public static boolean SectionDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionDirective")) return false;
    if (!nextTokenIs(b, LSElementTypes.LPAR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, LSElementTypes.LPAR);
    r = r && SectionDirective_1(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.SECTION_DIRECTIVE, r);
    return r;
  }

  private static boolean SectionDirective_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionDirective_1")) return false;
    boolean r;
    // OVERLAY here is the same token that begins OverlayStmt.
    r = consumeToken(b, LSElementTypes.NOLOAD);
    if (!r) r = consumeToken(b, LSElementTypes.COPY);
    if (!r) r = consumeToken(b, LSElementTypes.INFO);
    if (!r) r = consumeToken(b, LSElementTypes.OVERLAY);
    return r;
  }

  public static boolean SectionStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionStmt")) return false;
    boolean r;
    // SECTION_STMT wraps each statement. For name : { }, SymbolAssignment reads the name, finds
    // ':' where an assignment operator should be, is not yet pinned and rolls back, so
    // OutputSectionDescription gets the name.
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.SECTION_STMT, "<section stmt>");
    r = consumeToken(b, LSElementTypes.PP_DIRECTIVE);
    if (!r) r = OverlayStmt(b, l + 1);
    if (!r) r = IncludeCommand(b, l + 1);
    if (!r) r = AssertExpr(b, l + 1);
    if (!r) r = AssignmentExpr(b, l + 1);
    if (!r) r = OutputSectionDescription(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Stops when a statement attempt returns false or consumed nothing.
  static boolean SectionStmtList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionStmtList")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (SectionStmt_with_recover(b, l + 1) && empty_element_parsed_guard_(b, "SectionStmtList", c));
    return true;
  }

  static boolean SectionStmt_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionStmt_recover")) return false;
    boolean r;
    // Recover predicate of SectionStmt_with_recover: tokens are skipped while none of the listed
    // tokens and no command start is next. Keywords such as ALIGN, SUBALIGN, AT and DISCARD stop
    // it, and so do names through LinkerScriptCommand_first.
    Marker m = enter_section_(b, l, _NOT_);
    r = !SectionStmt_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean SectionStmt_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionStmt_recover_0")) return false;
    boolean r;
    r = consumeTokenFast(b, LSElementTypes.RBRACE);
    if (!r) r = consumeTokenFast(b, LSElementTypes.SEMI_COLON);
    if (!r) r = consumeTokenFast(b, LSElementTypes.AT);
    if (!r) r = consumeTokenFast(b, LSElementTypes.OVERLAY);
    if (!r) r = consumeTokenFast(b, LSElementTypes.NOCROSSREFS);
    if (!r) r = consumeTokenFast(b, LSElementTypes.INCLUDE);
    if (!r) r = consumeTokenFast(b, LSElementTypes.ASSERT);
    if (!r) r = consumeTokenFast(b, LSElementTypes.ALIGN);
    if (!r) r = consumeTokenFast(b, LSElementTypes.SUBALIGN);
    if (!r) r = consumeTokenFast(b, LSElementTypes.DISCARD);
    if (!r) r = consumeTokenFast(b, LSElementTypes.HIDDEN);
    if (!r) r = consumeTokenFast(b, LSElementTypes.PROVIDE);
    if (!r) r = consumeTokenFast(b, LSElementTypes.PROVIDE_HIDDEN);
    if (!r) r = LinkerScriptCommand_first(b, l + 1);
    return r;
  }

  static boolean SectionStmt_with_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionStmt_with_recover")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the lookahead !(RBRACE | eof), like the top-level loop, so the list ends quietly
    // at '}' or end of input.
    r = SectionStmt_with_recover_0(b, l + 1);
    p = r; // pin = 1
    // The optional ';' step is evaluated whenever the pin held, even after a failed statement;
    // SectionStmt_recover is then applied when the section closes.
    r = r && report_error_(b, SectionStmt(b, l + 1));
    r = p && SectionStmt_with_recover_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, LSParser::SectionStmt_recover);
    return r || p;
  }

  private static boolean SectionStmt_with_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionStmt_with_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !SectionStmt_with_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean SectionStmt_with_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionStmt_with_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, LSElementTypes.RBRACE);
    if (!r) r = eof(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean SectionStmt_with_recover_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionStmt_with_recover_2")) return false;
    consumeToken(b, LSElementTypes.SEMI_COLON);
    return true;
  }

  // SECTIONS { ... }, optionally followed by INSERT AFTER|BEFORE name ;, all under one
  // SECTIONS_COMMAND node.
  public static boolean SectionsCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionsCommand")) return false;
    if (!nextTokenIs(b, LSElementTypes.SECTIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, LSElementTypes.SECTIONS);
    r = r && SectionCommandsBody(b, l + 1);
    r = r && SectionsCommand_2(b, l + 1);
    exit_section_(b, m, LSElementTypes.SECTIONS_COMMAND, r);
    return r;
  }

  private static boolean SectionsCommand_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionsCommand_2")) return false;
    InsertStmt(b, l + 1);
    return true;
  }

  // SEGMENT_START(name, expr). Identifier accepts STRING_LITERAL, so a quoted segment name also
  // passes.
  public static boolean SegmentStartExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SegmentStartExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.SEGMENT_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.SEGMENT_START, LSElementTypes.LPAR);
    r = r && Identifier(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.COMMA);
    r = r && Expr(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.SEGMENT_START_EXPR, r);
    return r;
  }

  // SIZEOF(name). SIZEOF_HEADERS is a separate token, consumed directly by PrimaryExpr.
  public static boolean SizeofExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SizeofExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.SIZEOF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LSElementTypes.SIZEOF);
    r = r && ParenLiteral(b, l + 1);
    exit_section_(b, m, LSElementTypes.SIZEOF_EXPR, r);
    return r;
  }

  // A SORT_KIND node for one of five sort keywords; the same rule serves InputSectionRuleSortKind
  // and the nested sort form.
  public static boolean SortKind(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SortKind")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.SORT_KIND, "<sort kind>");
    r = consumeToken(b, LSElementTypes.SORT);
    if (!r) r = consumeToken(b, LSElementTypes.SORT_BY_NAME);
    if (!r) r = consumeToken(b, LSElementTypes.SORT_BY_ALIGNMENT);
    if (!r) r = consumeToken(b, LSElementTypes.SORT_BY_INIT_PRIORITY);
    if (!r) r = consumeToken(b, LSElementTypes.SORT_NONE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Matches only the exact four-token form SORT(CONSTRUCTORS). OutputSectionDescriptionStmt tries
  // it before InputSectionDescription, so that form becomes a SORT_STMT and any other SORT(...) is
  // left for the later alternatives.
  public static boolean SortStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SortStmt")) return false;
    if (!nextTokenIs(b, LSElementTypes.SORT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.SORT, LSElementTypes.LPAR, LSElementTypes.CONSTRUCTORS,
                      LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.SORT_STMT, r);
    return r;
  }

  // One Filename per item of a space-separated list.
  static boolean SpaceSeparatedFilename(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SpaceSeparatedFilename")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Filename(b, l + 1);
    r = r && SpaceSeparatedFilename_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean SpaceSeparatedFilename_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SpaceSeparatedFilename_1")) return false;
    SpaceSeparatedFilename_1_0(b, l + 1);
    return true;
  }

  // lookahead only: checks for a closing parenthesis without consuming it
  private static boolean SpaceSeparatedFilename_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SpaceSeparatedFilename_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  /* ********************************************************** */
  // (AsNeededStmt | Filename) &RPAR | AsNeededStmt | Filename
  static boolean SpaceSeparatedGroupBody(PsiBuilder b, int l) {
    // An item of the space form of a GROUP body: any AS_NEEDED(...) or Filename passes, whether or
    // not ')' follows.
    if (!recursion_guard_(b, l, "SpaceSeparatedGroupBody")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SpaceSeparatedGroupBody_0(b, l + 1);
    if (!r) r = AsNeededStmt(b, l + 1);
    if (!r) r = Filename(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AsNeededStmt | Filename) &RPAR
  private static boolean SpaceSeparatedGroupBody_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SpaceSeparatedGroupBody_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SpaceSeparatedGroupBody_0_0(b, l + 1);
    r = r && SpaceSeparatedGroupBody_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AsNeededStmt | Filename
  private static boolean SpaceSeparatedGroupBody_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SpaceSeparatedGroupBody_0_0")) return false;
    boolean r;
    r = AsNeededStmt(b, l + 1);
    if (!r) r = Filename(b, l + 1);
    return r;
  }

  // &RPAR
  private static boolean SpaceSeparatedGroupBody_0_1(PsiBuilder b, int l) {
    // Lookahead only: the ')' is rolled back and left for GroupCommand.
    if (!recursion_guard_(b, l, "SpaceSeparatedGroupBody_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, RPAR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SUBALIGN ParExpr
  public static boolean SubalignExpr(PsiBuilder b, int l) {
    // SUBALIGN(expr) through the pinned ParExpr. In an output section header it sits between
    // ALIGN(...) and ONLY_IF_RO/RW.
    if (!recursion_guard_(b, l, "SubalignExpr")) return false;
    if (!nextTokenIsFast(b, SUBALIGN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, SUBALIGN);
    r = r && ParExpr(b, l + 1);
    exit_section_(b, m, SUBALIGN_EXPR, r);
    return r;
  }

  /* ********************************************************** */
  // Identifier AssignmentOperator Expr
  public static boolean SymbolAssignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SymbolAssignment")) return false;
    boolean r, p;
    // SYMBOL_ASSIGNMENT, pinned after two elements. A name alone rolls back so other rules can
    // claim it, but x = with no valid expression keeps the node with an error and returns true.
    Marker m = enter_section_(b, l, _NONE_, SYMBOL_ASSIGNMENT, "<symbol assignment>");
    r = Identifier(b, l + 1);
    r = r && AssignmentOperator(b, l + 1);
    // Placing the pin here lets SectionStmt and OutputSectionDescriptionStmt try an assignment
    // first: a name followed by ':' or '(' fails before the pin is set.
    p = r; // pin = 2
    r = r && Expr(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TARGET LPAR Identifier RPAR
  public static boolean TargetCommand(PsiBuilder b, int l) {
    // TARGET(name) with exactly one Identifier.
    if (!recursion_guard_(b, l, "TargetCommand")) return false;
    if (!nextTokenIs(b, TARGET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TARGET, LPAR);
    r = r && Identifier(b, l + 1);
    r = r && consumeToken(b, RPAR);
    exit_section_(b, m, TARGET_COMMAND, r);
    return r;
  }

  /* ********************************************************** */
  // PrimaryExpr QUESTION Expr COLON Expr
  public static boolean TernaryOperator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TernaryOperator")) return false;
    boolean r;
    // TERNARY_OPERATOR node, not collapsed. Both branches are full Exprs, so a ? b : c ? d : e
    // nests the second conditional in the else branch.
    Marker m = enter_section_(b, l, _NONE_, TERNARY_OPERATOR, "<ternary operator>");
    r = PrimaryExpr(b, l + 1);
    r = r && consumeToken(b, QUESTION);
    r = r && Expr(b, l + 1);
    r = r && consumeToken(b, COLON);
    r = r && Expr(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // BYTE
  //         | SHORT
  //         | LONG
  //         | QUAD
  static boolean Type(PsiBuilder b, int l) {
    // One of the four data-size keywords. ByteCommand uses it, and it is also a stop token in
    // InputSectionDescription_recover.
    if (!recursion_guard_(b, l, "Type")) return false;
    boolean r;
    r = consumeToken(b, BYTE);
    if (!r) r = consumeToken(b, SHORT);
    if (!r) r = consumeToken(b, LONG);
    if (!r) r = consumeToken(b, QUAD);
    return r;
  }

  /* ********************************************************** */
  // (TILDE|BANG|MINUS) PrimaryExpr
  static boolean UnaryOperator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "UnaryOperator")) return false;
    boolean r;
    // No node: the operator token and the operand's PRIMARY_EXPR sit inside the enclosing
    // PrimaryExpr. The operand is a PrimaryExpr, not an Expr, so in -a + b the minus applies to a
    // only.
    Marker m = enter_section_(b);
    r = UnaryOperator_0(b, l + 1);
    r = r && PrimaryExpr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TILDE|BANG|MINUS
  private static boolean UnaryOperator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "UnaryOperator_0")) return false;
    boolean r;
    r = consumeToken(b, TILDE);
    if (!r) r = consumeToken(b, BANG);
    if (!r) r = consumeToken(b, MINUS);
    return r;
  }

  /* ********************************************************** */
  // VERSION ExternSpecifier? VersionCommandBody
  public static boolean VersionCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionCommand")) return false;
    // VERSION with an optional extern spec and a braced body. Nothing is pinned at this level, but
    // the body pins on '{', so VERSION { returns true even when the body is broken.
    if (!nextTokenIs(b, VERSION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERSION);
    r = r && VersionCommand_1(b, l + 1);
    r = r && VersionCommandBody(b, l + 1);
    exit_section_(b, m, VERSION_COMMAND, r);
    return r;
  }

  // ExternSpecifier?
  private static boolean VersionCommand_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionCommand_1")) return false;
    ExternSpecifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LBRACE VersionScriptCommands RBRACE
  static boolean VersionCommandBody(PsiBuilder b, int l) {
    // Pinned on '{' with no recover predicate.
    if (!recursion_guard_(b, l, "VersionCommandBody")) return false;
    if (!nextTokenIs(b, LBRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, VersionScriptCommands(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // Identifier VersionDeclarationBody VersionDeclarationDep? SEMI_COLON
  public static boolean VersionDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDeclaration")) return false;
    boolean r, p;
    // VERSION_DECLARATION, pinned on its name. V1 { foo; bar; } V0; reads the name V1, the body,
    // the dependency V0 and the ';'.
    Marker m = enter_section_(b, l, _NONE_, VERSION_DECLARATION, "<version declaration>");
    r = Identifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, VersionDeclarationBody(b, l + 1));
    // The optional Identifier after '}' becomes a VERSION_DECLARATION_DEP node.
    r = p && report_error_(b, VersionDeclaration_2(b, l + 1)) && r;
    r = p && consumeToken(b, SEMI_COLON) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VersionDeclarationDep?
  private static boolean VersionDeclaration_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDeclaration_2")) return false;
    VersionDeclarationDep(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LBRACE VersionDefinitionList RBRACE
  static boolean VersionDeclarationBody(PsiBuilder b, int l) {
    // Pinned on '{'; an empty definition list is accepted.
    if (!recursion_guard_(b, l, "VersionDeclarationBody")) return false;
    if (!nextTokenIs(b, LBRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, VersionDefinitionList(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // Identifier
  public static boolean VersionDeclarationDep(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDeclarationDep")) return false;
    boolean r;
    // VERSION_DECLARATION_DEP wraps exactly one Identifier.
    Marker m = enter_section_(b, l, _NONE_, VERSION_DECLARATION_DEP, "<version declaration dep>");
    r = Identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // VersionLocalGlobalLabel? (VersionIdentifier+ | VersionExtern)
  public static boolean VersionDefinition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDefinition")) return false;
    boolean r;
    // VERSION_DEFINITION: an optional LOCAL/GLOBAL label, then either names or an extern block.
    // For { foo; bar; } both names land in one definition, because VersionIdentifier+ keeps
    // reading while a name follows.
    Marker m = enter_section_(b, l, _NONE_, VERSION_DEFINITION, "<version definition>");
    r = VersionDefinition_0(b, l + 1);
    r = r && VersionDefinition_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VersionLocalGlobalLabel?
  private static boolean VersionDefinition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDefinition_0")) return false;
    VersionLocalGlobalLabel(b, l + 1);
    return true;
  }

  // VersionIdentifier+ | VersionExtern
  private static boolean VersionDefinition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDefinition_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Names are tried first. VersionExtern needs EXTERN_SPEC, which Identifier does not accept.
    r = VersionDefinition_1_0(b, l + 1);
    if (!r) r = VersionExtern(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VersionIdentifier+
  private static boolean VersionDefinition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDefinition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = VersionIdentifier(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!VersionIdentifier(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "VersionDefinition_1_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VersionDefinition_with_recover*
  static boolean VersionDefinitionList(PsiBuilder b, int l) {
    // Always true, so an empty body {} is accepted.
    if (!recursion_guard_(b, l, "VersionDefinitionList")) return false;
    while (true) {
      int c = current_position_(b);
      if (!VersionDefinition_with_recover(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "VersionDefinitionList", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // !(RBRACE | <<eof>>) VersionDefinition
  static boolean VersionDefinition_with_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDefinition_with_recover")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on !(RBRACE | eof) like the other list loops, but with no recover predicate. At a
    // token where no definition starts, the rule still returns true with nothing consumed, and the
    // guard in VersionDefinitionList ends the loop.
    r = VersionDefinition_with_recover_0(b, l + 1);
    p = r; // pin = 1
    r = r && VersionDefinition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(RBRACE | <<eof>>)
  private static boolean VersionDefinition_with_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDefinition_with_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !VersionDefinition_with_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RBRACE | <<eof>>
  private static boolean VersionDefinition_with_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDefinition_with_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBRACE);
    if (!r) r = eof(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ExternSpecifier LBRACE VersionIdentifier+ RBRACE SEMI_COLON?
  static boolean VersionExtern(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionExtern")) return false;
    // EXTERN_SPEC "..." { names } with an optional ';'; the names reuse VersionIdentifier nodes.
    if (!nextTokenIs(b, EXTERN_SPEC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ExternSpecifier(b, l + 1);
    r = r && consumeToken(b, LBRACE);
    r = r && VersionExtern_2(b, l + 1);
    r = r && consumeToken(b, RBRACE);
    r = r && VersionExtern_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VersionIdentifier+
  private static boolean VersionExtern_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionExtern_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = VersionIdentifier(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!VersionIdentifier(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "VersionExtern_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // SEMI_COLON?
  private static boolean VersionExtern_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionExtern_4")) return false;
    consumeToken(b, SEMI_COLON);
    return true;
  }

  /* ********************************************************** */
  // Identifier ("::" Identifier)* SEMI_COLON?
  public static boolean VersionIdentifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionIdentifier")) return false;
    boolean r;
    // VERSION_IDENTIFIER: a name, any number of "::" parts and an optional ';'; each name's ';'
    // belongs to its own node.
    Marker m = enter_section_(b, l, _NONE_, VERSION_IDENTIFIER, "<version identifier>");
    r = Identifier(b, l + 1);
    r = r && VersionIdentifier_1(b, l + 1);
    r = r && VersionIdentifier_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ("::" Identifier)*
  private static boolean VersionIdentifier_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionIdentifier_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!VersionIdentifier_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "VersionIdentifier_1", c)) break;
    }
    return true;
  }

  // "::" Identifier
  private static boolean VersionIdentifier_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionIdentifier_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "::" is matched by token text, not by element type.
    r = consumeToken(b, "::");
    r = r && Identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEMI_COLON?
  private static boolean VersionIdentifier_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionIdentifier_2")) return false;
    consumeToken(b, SEMI_COLON);
    return true;
  }

  /* ********************************************************** */
  // LOCAL | GLOBAL
  static boolean VersionLocalGlobalLabel(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionLocalGlobalLabel")) return false;
    // Fails at once unless LOCAL or GLOBAL is next.
    if (!nextTokenIs(b, "", GLOBAL, LOCAL)) return false;
    boolean r;
    r = consumeToken(b, LOCAL);
    if (!r) r = consumeToken(b, GLOBAL);
    return r;
  }

  /* ********************************************************** */
  // !(RBRACE | <<eof>>) VersionDeclaration
  static boolean VersionScriptCommand_with_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionScriptCommand_with_recover")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same lookahead pin as VersionDefinition_with_recover; each pass parses one
    // VERSION_DECLARATION.
    r = VersionScriptCommand_with_recover_0(b, l + 1);
    p = r; // pin = 1
    r = r && VersionDeclaration(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(RBRACE | <<eof>>)
  private static boolean VersionScriptCommand_with_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionScriptCommand_with_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !VersionScriptCommand_with_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RBRACE | <<eof>>
  private static boolean VersionScriptCommand_with_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionScriptCommand_with_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBRACE);
    if (!r) r = eof(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VersionScriptCommand_with_recover*
  static boolean VersionScriptCommands(PsiBuilder b, int l) {
    // Always true, so VERSION { } with no declarations is accepted.
    if (!recursion_guard_(b, l, "VersionScriptCommands")) return false;
    while (true) {
      int c = current_position_(b);
      if (!VersionScriptCommand_with_recover(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "VersionScriptCommands", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // WILDCARD
  static boolean Wildcard(PsiBuilder b, int l) {
    // The only rule without recursion_guard_: it consumes at most one WILDCARD token and calls no
    // other rule, so its depth cannot grow.
    return consumeToken(b, WILDCARD);
  }
}
