/*
 * Parses a line-oriented build-description language into a PSI tree through PsiBuilder markers:
 * top-level statements, if/elif/else/endif and foreach/endforeach blocks, calls with positional
 * and keyword arguments, arrays, dictionaries, three string forms and operator expressions.
 * parseLight adapts the builder with EXTENDS_SETS_ and enters root, which loops over statements
 * each ended by a line end; statements descend into bodies, expressions and literals. The grammar
 * rules are static methods taking the builder and a nesting level l. Each rule opens a marker
 * section, matches tokens or sub-rules, and closes the section, giving it an element type on
 * success; a failed unpinned section is rolled back so the caller can try its next alternative.
 * Expressions are built by a precedence loop in MesonExpression_0 driven by the priority argument
 * g.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.cidr.meson.psi.util.MesonParserUtil;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * Implements both PsiParser and LightPsiParser, so the platform can ask for a finished AST through
 * parse or only drive the builder through parseLight; the class has no fields, so one instance can
 * be reused for any number of parses.
 */
public class MesonParser implements PsiParser, LightPsiParser {

  /**
   * Delegates all work to parseLight and then returns the tree the builder built, whose root
   * marker parseLight closed with type t.
   */
  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  @Override
  public void parseLight(IElementType t, PsiBuilder b) {
    // The builder is replaced by the adapted one that receives EXTENDS_SETS_; every later rule
    // call in this parse goes through this instance, so the reassignment has to come before the
    // first marker is opened.
    b = MesonParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Root section at level 0 with _COLLAPSE_; it is closed below with the requested type t.
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    // root only returns what build_definition returns, which is true unless its recursion guard
    // trips, so r is true here even for an empty file or one full of errors.
    r = parse_root_(t, b);
    // Closes the root marker as t, passed as pinned, with TRUE_CONDITION as the condition for
    // tokens that are still left after root stopped, such as a stray endif at file level.
    MesonParserUtil.exit_section_(b, 0, m, t, r, true, MesonParserUtil.TRUE_CONDITION);
  }

  /**
   * Protected instance hook for the top rule, so a subclass may supply a different one; the level
   * starts at 0 and the static overload adds one before calling root.
   */
  protected boolean parse_root_(IElementType t, PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  /**
   * Static route to the top rule that needs no instance; root runs at level l + 1.
   */
  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return root(b, l + 1);
  }

  /* ********************************************************** */
  // "(" arg_list? ")"
  public static boolean ArgumentList(PsiBuilder b, int l) {
    // Parses a call's parenthesised arguments. Once "(" is consumed the rule is pinned (p), so it
    // returns true to its caller even if the arguments or ")" are wrong: report_error_ records an
    // argument failure without stopping, and the ")" check still runs because it is gated on p
    // rather than r. An empty call f() works because ArgumentList_1 returns true even when
    // arg_list declines to start at ")".
    if (!MesonParserUtil.recursion_guard_(b, l, "ArgumentList")) return false;
    // Lookahead before any marker is opened: without "(" the rule fails at once, which lets
    // MesonFunctionExpression give up and SimpleReferenceExpression take a bare identifier.
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.LPAR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.ARGUMENT_LIST, null);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.LPAR);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, ArgumentList_1(b, l + 1));
    r = p && MesonParserUtil.consumeToken(b, MesonElementTypes.RPAR) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // arg_list?
  private static boolean ArgumentList_1(PsiBuilder b, int l) {
    // The list part is optional, so the result of arg_list is dropped and true returned; a missing
    // or failed list never fails ArgumentList here.
    if (!MesonParserUtil.recursion_guard_(b, l, "ArgumentList_1")) return false;
    arg_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MesonExpression assign MesonExpression
  public static boolean AssignmentStatement(PsiBuilder b, int l) {
    // Tried first among statement kinds, so every statement starts by parsing a full expression
    // here. If no ASSIGN_OP or ASSIGN_PLUS_OP follows, r and p stay false and the unpinned section
    // is undone, letting MesonStatement try the other kinds and finally parse the same text again
    // as MesonExpressionStatement. The left side may be any expression.
    if (!MesonParserUtil.recursion_guard_(b, l, "AssignmentStatement")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.ASSIGNMENT_STATEMENT, "<statement>");
    r = MesonExpression(b, l + 1, -1);
    r = r && assign(b, l + 1);
    // Pinned after the operator: for "x =" with nothing valid after it the rule still returns
    // true, so the error stays inside an ASSIGNMENT_STATEMENT instead of the line falling through
    // to an expression statement.
    p = r; // pin = 2
    r = r && MesonExpression(b, l + 1, -1);
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MesonExpression
  public static boolean Condition(PsiBuilder b, int l) {
    // Wraps an if or elif test parsed at full precedence (g = -1). The section is _COLLAPSE_ and
    // CONDITION shares an extends set with every expression type, so a condition made of a single
    // expression, such as "if x", takes that child's type instead of adding a CONDITION level
    // above it.
    if (!MesonParserUtil.recursion_guard_(b, l, "Condition")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _COLLAPSE_, MesonElementTypes.CONDITION, "<condition>");
    r = MesonExpression(b, l + 1, -1);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // elif Condition newline_EOL wrap_body
  public static boolean ElIfPart(PsiBuilder b, int l) {
    // Pinned on elif: after the keyword a bad condition or missing line end is reported, yet the
    // body is still parsed, so the statements under a broken elif line keep their structure. The
    // header must end in newline_EOL, which needs a real EOL token and does not accept EOF.
    if (!MesonParserUtil.recursion_guard_(b, l, "ElIfPart")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.ELIF)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.EL_IF_PART, null);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.ELIF);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, Condition(b, l + 1));
    r = p && MesonParserUtil.report_error_(b, newline_EOL(b, l + 1)) && r;
    r = p && wrap_body(b, l + 1) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // else newline_EOL wrap_body
  public static boolean ElsePart(PsiBuilder b, int l) {
    // Pinned on else; there is no condition, only an optional comment and EOL, then a body, which
    // may be empty because StatementBody always succeeds.
    if (!MesonParserUtil.recursion_guard_(b, l, "ElsePart")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.ELSE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.ELSE_PART, null);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.ELSE);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, newline_EOL(b, l + 1));
    r = p && wrap_body(b, l + 1) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "[" expr_list? "]"
  public static boolean ExpressionList(PsiBuilder b, int l) {
    // Bracketed list, pinned on "[". For [] the inner expr_list declines at "]" and
    // ExpressionList_1 still returns true, so the result is an EXPRESSION_LIST holding just the
    // two brackets.
    if (!MesonParserUtil.recursion_guard_(b, l, "ExpressionList")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.LBRA)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.EXPRESSION_LIST, null);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.LBRA);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, ExpressionList_1(b, l + 1));
    r = p && MesonParserUtil.consumeToken(b, MesonElementTypes.RBRA) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // expr_list?
  private static boolean ExpressionList_1(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "ExpressionList_1")) return false;
    expr_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCE_START FORMAT_REFERENCE_ID REFERENCE_END
  public static boolean FormatReference(PsiBuilder b, int l) {
    // The three tokens are matched with pin argument 0, so all three must be present; if any is
    // missing the section is rolled back and the loop in simple_string_1 stops at that point. A
    // section opened by enter_section_(b) gets its element type only at exit, here
    // FORMAT_REFERENCE.
    if (!MesonParserUtil.recursion_guard_(b, l, "FormatReference")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.REFERENCE_START)) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = MesonParserUtil.consumeTokens(b, 0, MesonElementTypes.REFERENCE_START, MesonElementTypes.FORMAT_REFERENCE_ID, MesonElementTypes.REFERENCE_END);
    MesonParserUtil.exit_section_(b, m, MesonElementTypes.FORMAT_REFERENCE, r);
    return r;
  }

  /* ********************************************************** */
  // ID (","ID)*
  public static boolean IdentifierList(PsiBuilder b, int l) {
    // Loop variables of a foreach, such as "k, v". Pinned on the first ID; the (, ID)* tail always
    // succeeds, so a single identifier gives a list with one ID child.
    if (!MesonParserUtil.recursion_guard_(b, l, "IdentifierList")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.ID)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.IDENTIFIER_LIST, null);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.ID);
    p = r; // pin = 1
    r = r && IdentifierList_1(b, l + 1);
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (","ID)*
  private static boolean IdentifierList_1(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "IdentifierList_1")) return false;
    // Each pass tries one ", ID" pair; a comma without a following ID rolls back, so in "k, :" the
    // comma is left for the caller. empty_element_parsed_guard_ ends the loop if a pass succeeded
    // without moving past position c.
    while (true) {
      int c = MesonParserUtil.current_position_(b);
      if (!IdentifierList_1_0(b, l + 1)) break;
      if (!MesonParserUtil.empty_element_parsed_guard_(b, "IdentifierList_1", c)) break;
    }
    return true;
  }

  // ","ID
  private static boolean IdentifierList_1_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "IdentifierList_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = MesonParserUtil.consumeTokens(b, 0, MesonElementTypes.COMMA, MesonElementTypes.ID);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // if Condition newline_EOL wrap_body
  public static boolean IfPart(PsiBuilder b, int l) {
    // Same shape as ElIfPart but keyed on if; SelectionStatement pins as soon as this rule
    // consumes the keyword.
    if (!MesonParserUtil.recursion_guard_(b, l, "IfPart")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.IF)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.IF_PART, null);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.IF);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, Condition(b, l + 1));
    r = p && MesonParserUtil.report_error_(b, newline_EOL(b, l + 1)) && r;
    r = p && wrap_body(b, l + 1) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // foreach identifier_list ":" MesonExpression newline_EOL wrap_body endforeach
  public static boolean IterationStatement(PsiBuilder b, int l) {
    // Parses foreach, identifiers, ":", the iterated expression, a line end, a body and
    // endforeach. Everything after foreach is pinned: each middle part passes through
    // report_error_ and later parts are still tried through p, so an unterminated loop still
    // yields an ITERATION_STATEMENT ending where parsing stopped. The ":" is the DOUBLE_DOT token,
    // also used by keyword arguments, dictionary items and the ?: operator.
    if (!MesonParserUtil.recursion_guard_(b, l, "IterationStatement")) return false;
    if (!MesonParserUtil.nextTokenIs(b, "<statement>", MesonElementTypes.FOREACH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.ITERATION_STATEMENT, "<statement>");
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.FOREACH);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, IdentifierList(b, l + 1));
    r = p && MesonParserUtil.report_error_(b, MesonParserUtil.consumeToken(b, MesonElementTypes.DOUBLE_DOT)) && r;
    r = p && MesonParserUtil.report_error_(b, MesonExpression(b, l + 1, -1)) && r;
    r = p && MesonParserUtil.report_error_(b, newline_EOL(b, l + 1)) && r;
    r = p && MesonParserUtil.report_error_(b, wrap_body(b, l + 1)) && r;
    // StatementBody stops at the first line start it cannot use, and that token must be ENDFOREACH
    // for r to stay true.
    r = p && MesonParserUtil.consumeToken(b, MesonElementTypes.ENDFOREACH) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // break | continue
  public static boolean JumpStatement(PsiBuilder b, int l) {
    // break or continue. Only StatementBody, the body of if, elif, else and foreach branches,
    // offers this rule; the top-level loop goes through MesonStatement, which has no jump
    // alternative, so a jump at file level is not accepted there.
    if (!MesonParserUtil.recursion_guard_(b, l, "JumpStatement")) return false;
    if (!MesonParserUtil.nextTokenIs(b, "<statement>", MesonElementTypes.BREAK, MesonElementTypes.CONTINUE)) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.JUMP_STATEMENT, "<statement>");
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.BREAK);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.CONTINUE);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MesonExpression: MesonExpression
  public static boolean KeyValueItem(PsiBuilder b, int l) {
    // Dictionary entry "key : value", where the key may be any expression. There is no pin: if the
    // ":" or the value is missing the whole item is rolled back, and kv_list receives the failure
    // through report_error_.
    if (!MesonParserUtil.recursion_guard_(b, l, "KeyValueItem")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.KEY_VALUE_ITEM, "<key value item>");
    r = MesonExpression(b, l + 1, -1);
    r = r && MesonParserUtil.consumeToken(b, MesonElementTypes.DOUBLE_DOT);
    r = r && MesonExpression(b, l + 1, -1);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "{" kv_list? "}"
  public static boolean KeyValueList(PsiBuilder b, int l) {
    // Braced dictionary body, pinned on "{"; same shape as ExpressionList, so {} gives a
    // KEY_VALUE_LIST holding only the braces.
    if (!MesonParserUtil.recursion_guard_(b, l, "KeyValueList")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.LCUR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.KEY_VALUE_LIST, null);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.LCUR);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, KeyValueList_1(b, l + 1));
    r = p && MesonParserUtil.consumeToken(b, MesonElementTypes.RCUR) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // kv_list?
  private static boolean KeyValueList_1(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "KeyValueList_1")) return false;
    kv_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ID ":" MesonExpression
  public static boolean KeywordArgument(PsiBuilder b, int l) {
    // Named argument "name : value". consumeTokens is called with pin 2, so r is true only after
    // both the ID and ":" matched; for a bare identifier as in f(x), r and p are false after that
    // call and the section is undone, leaving x to be parsed as a positional argument.
    if (!MesonParserUtil.recursion_guard_(b, l, "KeywordArgument")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.ID)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.KEYWORD_ARGUMENT, null);
    r = MesonParserUtil.consumeTokens(b, 2, MesonElementTypes.ID, MesonElementTypes.DOUBLE_DOT);
    p = r; // pin = 2
    r = r && MesonExpression(b, l + 1, -1);
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ExpressionList
  public static boolean MesonArrayLiteral(PsiBuilder b, int l) {
    // Wraps ExpressionList in a MESON_ARRAY_LITERAL marker, so an array yields the literal node
    // around the bracketed list. A "[" reaches this rule only at the start of an operand; after an
    // operand, MesonExpression_0 reads "[" as an index through meson_index.
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonArrayLiteral")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.LBRA)) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = ExpressionList(b, l + 1);
    MesonParserUtil.exit_section_(b, m, MesonElementTypes.MESON_ARRAY_LITERAL, r);
    return r;
  }

  /* ********************************************************** */
  // true | false
  public static boolean MesonBooleanLiteral(PsiBuilder b, int l) {
    // true or false keyword, tried third among literal kinds, after integers and strings.
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonBooleanLiteral")) return false;
    if (!MesonParserUtil.nextTokenIs(b, "<meson boolean literal>", MesonElementTypes.FALSE, MesonElementTypes.TRUE)) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.MESON_BOOLEAN_LITERAL, "<meson boolean literal>");
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.TRUE);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.FALSE);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // KeyValueList
  public static boolean MesonDictionaryLiteral(PsiBuilder b, int l) {
    // Counterpart of MesonArrayLiteral for "{": a MESON_DICTIONARY_LITERAL node around the
    // KEY_VALUE_LIST.
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonDictionaryLiteral")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.LCUR)) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = KeyValueList(b, l + 1);
    MesonParserUtil.exit_section_(b, m, MesonElementTypes.MESON_DICTIONARY_LITERAL, r);
    return r;
  }

  /* ********************************************************** */
  // MesonExpression
  public static boolean MesonExpressionStatement(PsiBuilder b, int l) {
    // Last alternative in MesonStatement, reached after AssignmentStatement has parsed and then
    // discarded the same expression, so a bare call line is parsed twice.
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonExpressionStatement")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.MESON_EXPRESSION_STATEMENT, "<statement>");
    r = MesonExpression(b, l + 1, -1);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // INTEGER_LITERAL
  public static boolean MesonIntegerLiteral(PsiBuilder b, int l) {
    // One INTEGER_LITERAL token wrapped as MESON_INTEGER_LITERAL; because MesonLiteral and
    // LiteralExpression above it both collapse, an operand 42 ends up as this node alone.
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonIntegerLiteral")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.INTEGER_LITERAL)) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.INTEGER_LITERAL);
    MesonParserUtil.exit_section_(b, m, MesonElementTypes.MESON_INTEGER_LITERAL, r);
    return r;
  }

  /* ********************************************************** */
  // MesonIntegerLiteral | MesonStringLiteral | MesonBooleanLiteral | MesonArrayLiteral | MesonDictionaryLiteral
  public static boolean MesonLiteral(PsiBuilder b, int l) {
    // Tries the literal kinds in order; each starts with its own tokens (INTEGER_LITERAL, a quote
    // token, true or false, "[", "{"), so a miss costs only a lookahead. The _COLLAPSE_ section
    // lets the single matched literal take the place of this MESON_LITERAL wrapper, since both are
    // in the same extends set.
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonLiteral")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _COLLAPSE_, MesonElementTypes.MESON_LITERAL, "<literal>");
    r = MesonIntegerLiteral(b, l + 1);
    if (!r) r = MesonStringLiteral(b, l + 1);
    if (!r) r = MesonBooleanLiteral(b, l + 1);
    if (!r) r = MesonArrayLiteral(b, l + 1);
    if (!r) r = MesonDictionaryLiteral(b, l + 1);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AssignmentStatement | SelectionStatement | IterationStatement | MesonExpressionStatement
  public static boolean MesonStatement(PsiBuilder b, int l) {
    // Statement kinds in fixed order: assignment, if, foreach, then plain expression. The section
    // is _COLLAPSE_ and all statement types share an extends set, so the chosen statement node
    // stands in place of MESON_STATEMENT.
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonStatement")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _COLLAPSE_, MesonElementTypes.MESON_STATEMENT, "<statement>");
    r = AssignmentStatement(b, l + 1);
    if (!r) r = SelectionStatement(b, l + 1);
    if (!r) r = IterationStatement(b, l + 1);
    if (!r) r = MesonExpressionStatement(b, l + 1);
    // recover_statement is the recovery predicate: it holds until a line end is next, which keeps
    // a broken statement's leftover tokens on its own line instead of letting them swallow later
    // lines.
    MesonParserUtil.exit_section_(b, l, m, r, false, MesonParser::recover_statement);
    return r;
  }

  /* ********************************************************** */
  // raw_string | simple_string | formatted_string
  public static boolean MesonStringLiteral(PsiBuilder b, int l) {
    // Three string forms, each a private rule without its own node, so their tokens become direct
    // children of MESON_STRING_LITERAL; each form is pinned on its opening token.
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonStringLiteral")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.MESON_STRING_LITERAL, "<string literal>");
    r = raw_string(b, l + 1);
    if (!r) r = simple_string(b, l + 1);
    if (!r) r = formatted_string(b, l + 1);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MesonExpression
  public static boolean PositionalArgument(PsiBuilder b, int l) {
    // One unnamed argument: any expression at full precedence. It is used both inside the
    // (PositionalArgument ",")* loop of arg_list and as the final argument through
    // arg_list_pos_end.
    if (!MesonParserUtil.recursion_guard_(b, l, "PositionalArgument")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.POSITIONAL_ARGUMENT, "<positional argument>");
    r = MesonExpression(b, l + 1, -1);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // IfPart
  // (
  // ElIfPart* ElsePart?
  // )
  // endif
  public static boolean SelectionStatement(PsiBuilder b, int l) {
    // if ... endif with any number of elif parts followed by at most one else; the else must come
    // after every elif.
    if (!MesonParserUtil.recursion_guard_(b, l, "SelectionStatement")) return false;
    if (!MesonParserUtil.nextTokenIs(b, "<statement>", MesonElementTypes.IF)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.SELECTION_STATEMENT, "<statement>");
    r = IfPart(b, l + 1);
    // IfPart returns true as soon as if is consumed, so p is set from the first keyword and a
    // broken if line still yields a SELECTION_STATEMENT.
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, SelectionStatement_1(b, l + 1));
    r = p && MesonParserUtil.report_error_(b, SelectionStatement_2(b, l + 1)) && r;
    // endif closes the whole chain; no other closing token is accepted.
    r = p && MesonParserUtil.consumeToken(b, MesonElementTypes.ENDIF) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ElIfPart*
  private static boolean SelectionStatement_1(PsiBuilder b, int l) {
    // ElIfPart returns true once elif is consumed, so each elif line counts even if broken; the
    // loop stops on a token other than elif or when the guard finds a pass that made no progress.
    if (!MesonParserUtil.recursion_guard_(b, l, "SelectionStatement_1")) return false;
    while (true) {
      int c = MesonParserUtil.current_position_(b);
      if (!ElIfPart(b, l + 1)) break;
      if (!MesonParserUtil.empty_element_parsed_guard_(b, "SelectionStatement_1", c)) break;
    }
    return true;
  }

  // ElsePart?
  private static boolean SelectionStatement_2(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "SelectionStatement_2")) return false;
    ElsePart(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ((MesonStatement newline_EOL) | (JumpStatement newline_EOL) | newline_EOL)*
  public static boolean StatementBody(PsiBuilder b, int l) {
    // Body of an if, elif, else or foreach branch: lines holding a statement, a jump statement or
    // nothing but an optional comment and EOL. It always returns true and always closes a
    // STATEMENT_BODY node, so an empty body still gets one. It stops at the first line start that
    // fits none of the three, such as elif, else, endif or endforeach, leaving that token to the
    // enclosing rule.
    if (!MesonParserUtil.recursion_guard_(b, l, "StatementBody")) return false;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.STATEMENT_BODY, "<statement body>");
    while (true) {
      int c = MesonParserUtil.current_position_(b);
      if (!StatementBody_0(b, l + 1)) break;
      if (!MesonParserUtil.empty_element_parsed_guard_(b, "StatementBody", c)) break;
    }
    MesonParserUtil.exit_section_(b, l, m, true, false, null);
    return true;
  }

  // (MesonStatement newline_EOL) | (JumpStatement newline_EOL) | newline_EOL
  private static boolean StatementBody_0(PsiBuilder b, int l) {
    // Each alternative must end in a real EOL token; unlike the top level, EOF does not end a line
    // inside a body.
    if (!MesonParserUtil.recursion_guard_(b, l, "StatementBody_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = StatementBody_0_0(b, l + 1);
    if (!r) r = StatementBody_0_1(b, l + 1);
    if (!r) r = newline_EOL(b, l + 1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MesonStatement newline_EOL
  private static boolean StatementBody_0_0(PsiBuilder b, int l) {
    // A statement counts only when its line end follows; otherwise this plain section is undone
    // and the next alternative is tried from the line start.
    if (!MesonParserUtil.recursion_guard_(b, l, "StatementBody_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = MesonStatement(b, l + 1);
    r = r && newline_EOL(b, l + 1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // JumpStatement newline_EOL
  private static boolean StatementBody_0_1(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "StatementBody_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = JumpStatement(b, l + 1);
    r = r && newline_EOL(b, l + 1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REFERENCE_START VARIABLE_REFERENCE_ID REFERENCE_END
  public static boolean VariableReference(PsiBuilder b, int l) {
    // Same three-token shape as FormatReference but with VARIABLE_REFERENCE_ID in the middle; only
    // formatted_string calls it, so the enclosing string form decides which of the two reference
    // rules is tried.
    if (!MesonParserUtil.recursion_guard_(b, l, "VariableReference")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.REFERENCE_START)) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = MesonParserUtil.consumeTokens(b, 0, MesonElementTypes.REFERENCE_START, MesonElementTypes.VARIABLE_REFERENCE_ID, MesonElementTypes.REFERENCE_END);
    MesonParserUtil.exit_section_(b, m, MesonElementTypes.VARIABLE_REFERENCE, r);
    return r;
  }

  /* ********************************************************** */
  // PLUS_OP | MINUS_OP
  static boolean adm_op(PsiBuilder b, int l) {
    // Additive operators, consumed without a node of their own; MesonExpression_0 wraps the
    // operands into MESON_ADDITIVE_EXPRESSION. A minus at the start of an operand is read by un_op
    // instead, because MesonExpression tries MesonUnaryExpression before its operator loop runs.
    if (!MesonParserUtil.recursion_guard_(b, l, "adm_op")) return false;
    if (!MesonParserUtil.nextTokenIs(b, "", MesonElementTypes.MINUS_OP, MesonElementTypes.PLUS_OP)) return false;
    boolean r;
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.PLUS_OP);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.MINUS_OP);
    return r;
  }

  /* ********************************************************** */
  // comment? (EOL | EOF)
  static boolean any_EOL(PsiBuilder b, int l) {
    // Line end at top level: optional COMMENT, then EOL or EOF, so the last statement of a file
    // needs no trailing newline. recover_statement negates this rule to find where a broken
    // statement ends.
    if (!MesonParserUtil.recursion_guard_(b, l, "any_EOL")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = any_EOL_0(b, l + 1);
    r = r && any_EOL_1(b, l + 1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // comment?
  private static boolean any_EOL_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "any_EOL_0")) return false;
    MesonParserUtil.consumeToken(b, MesonElementTypes.COMMENT);
    return true;
  }

  // EOL | EOF
  private static boolean any_EOL_1(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "any_EOL_1")) return false;
    boolean r;
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.EOL);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.EOF);
    return r;
  }

  /* ********************************************************** */
  // newline_EOL*
  static boolean any_white_space(PsiBuilder b, int l) {
    // Zero or more blank or comment-only lines; always returns true.
    if (!MesonParserUtil.recursion_guard_(b, l, "any_white_space")) return false;
    while (true) {
      int c = MesonParserUtil.current_position_(b);
      if (!newline_EOL(b, l + 1)) break;
      if (!MesonParserUtil.empty_element_parsed_guard_(b, "any_white_space", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // !")" (PositionalArgument ",")* (arg_list_kw_end | arg_list_pos_end)
  static boolean arg_list(PsiBuilder b, int l) {
    // Contents between the parentheses: positional arguments each followed by a comma, then either
    // keyword arguments or one last positional argument. Trace f(a, b, k: 1): the loop takes "a,"
    // and "b,"; k fails as a positional item because ":" follows instead of ","; arg_list_kw_end
    // then takes "k: 1". For f(a, b) the loop takes "a," and the lone b is matched by
    // arg_list_pos_end.
    if (!MesonParserUtil.recursion_guard_(b, l, "arg_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_);
    r = arg_list_0(b, l + 1);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, arg_list_1(b, l + 1));
    r = p && arg_list_2(b, l + 1) && r;
    // recover_args lets error recovery skip tokens up to the closing ")", so ArgumentList can
    // still consume it after a broken argument.
    MesonParserUtil.exit_section_(b, l, m, r, p, MesonParser::recover_args);
    return r || p;
  }

  // !")"
  private static boolean arg_list_0(PsiBuilder b, int l) {
    // Negative lookahead: the _NOT_ section undoes whatever consumeToken matched, so only the
    // inverted answer remains and nothing is consumed.
    if (!MesonParserUtil.recursion_guard_(b, l, "arg_list_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NOT_);
    r = !MesonParserUtil.consumeToken(b, MesonElementTypes.RPAR);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (PositionalArgument ",")*
  private static boolean arg_list_1(PsiBuilder b, int l) {
    // Each pass needs an argument and a comma; for the last argument, which has no comma, the pass
    // rolls back and that argument is parsed again by arg_list_kw_end or arg_list_pos_end.
    if (!MesonParserUtil.recursion_guard_(b, l, "arg_list_1")) return false;
    while (true) {
      int c = MesonParserUtil.current_position_(b);
      if (!arg_list_1_0(b, l + 1)) break;
      if (!MesonParserUtil.empty_element_parsed_guard_(b, "arg_list_1", c)) break;
    }
    return true;
  }

  // PositionalArgument ","
  private static boolean arg_list_1_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "arg_list_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = PositionalArgument(b, l + 1);
    r = r && MesonParserUtil.consumeToken(b, MesonElementTypes.COMMA);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // arg_list_kw_end| arg_list_pos_end
  private static boolean arg_list_2(PsiBuilder b, int l) {
    // The keyword ending is tried first; it declines early unless an ID or ")" is next, and for a
    // plain trailing identifier it fails and is undone, after which arg_list_pos_end takes that
    // identifier.
    if (!MesonParserUtil.recursion_guard_(b, l, "arg_list_2")) return false;
    boolean r;
    r = arg_list_kw_end(b, l + 1);
    if (!r) r = arg_list_pos_end(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (KeywordArgument ",")* (&")" | KeywordArgument)
  static boolean arg_list_kw_end(PsiBuilder b, int l) {
    // Keyword arguments each followed by a comma, then either ")" (so a trailing comma is allowed)
    // or one final keyword argument. When positional arguments ended with a comma and ")" is next,
    // as in f(a,), this rule succeeds without consuming anything.
    if (!MesonParserUtil.recursion_guard_(b, l, "arg_list_kw_end")) return false;
    if (!MesonParserUtil.nextTokenIs(b, "", MesonElementTypes.ID, MesonElementTypes.RPAR)) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = arg_list_kw_end_0(b, l + 1);
    r = r && arg_list_kw_end_1(b, l + 1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (KeywordArgument ",")*
  private static boolean arg_list_kw_end_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "arg_list_kw_end_0")) return false;
    while (true) {
      int c = MesonParserUtil.current_position_(b);
      if (!arg_list_kw_end_0_0(b, l + 1)) break;
      if (!MesonParserUtil.empty_element_parsed_guard_(b, "arg_list_kw_end_0", c)) break;
    }
    return true;
  }

  // KeywordArgument ","
  private static boolean arg_list_kw_end_0_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "arg_list_kw_end_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    // KeywordArgument may be pinned, but this plain section is undone when the comma is missing,
    // so the last keyword argument is parsed again by arg_list_kw_end_1.
    r = KeywordArgument(b, l + 1);
    r = r && MesonParserUtil.consumeToken(b, MesonElementTypes.COMMA);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &")" | KeywordArgument
  private static boolean arg_list_kw_end_1(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "arg_list_kw_end_1")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = arg_list_kw_end_1_0(b, l + 1);
    if (!r) r = KeywordArgument(b, l + 1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &")"
  private static boolean arg_list_kw_end_1_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "arg_list_kw_end_1_0")) return false;
    boolean r;
    // Positive lookahead: the _AND_ section keeps the match result but undoes the consumption,
    // leaving ")" for ArgumentList to consume.
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _AND_);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.RPAR);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &")" | PositionalArgument
  static boolean arg_list_pos_end(PsiBuilder b, int l) {
    // Ending for lists without keyword arguments: either ")" after a trailing comma, or one final
    // positional argument.
    if (!MesonParserUtil.recursion_guard_(b, l, "arg_list_pos_end")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = arg_list_pos_end_0(b, l + 1);
    if (!r) r = PositionalArgument(b, l + 1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &")"
  private static boolean arg_list_pos_end_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "arg_list_pos_end_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _AND_);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.RPAR);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ASSIGN_OP | ASSIGN_PLUS_OP
  static boolean assign(PsiBuilder b, int l) {
    // The two assignment operators; AssignmentStatement pins after either one, and which one
    // appeared is kept only as the token inside ASSIGNMENT_STATEMENT.
    if (!MesonParserUtil.recursion_guard_(b, l, "assign")) return false;
    if (!MesonParserUtil.nextTokenIs(b, "", MesonElementTypes.ASSIGN_OP, MesonElementTypes.ASSIGN_PLUS_OP)) return false;
    boolean r;
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.ASSIGN_OP);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.ASSIGN_PLUS_OP);
    return r;
  }

  /* ********************************************************** */
  // (MesonStatement any_EOL | any_EOL)*
  static boolean build_definition(PsiBuilder b, int l) {
    // Top-level loop: each pass takes a statement with its line end, or a bare line end. It stops
    // when neither fits, or when empty_element_parsed_guard_ finds a pass that did not move; it
    // always returns true, so tokens left over are dealt with by the root section in parseLight.
    if (!MesonParserUtil.recursion_guard_(b, l, "build_definition")) return false;
    while (true) {
      int c = MesonParserUtil.current_position_(b);
      if (!build_definition_0(b, l + 1)) break;
      if (!MesonParserUtil.empty_element_parsed_guard_(b, "build_definition", c)) break;
    }
    return true;
  }

  // MesonStatement any_EOL | any_EOL
  private static boolean build_definition_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "build_definition_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = build_definition_0_0(b, l + 1);
    if (!r) r = any_EOL(b, l + 1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MesonStatement any_EOL
  private static boolean build_definition_0_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "build_definition_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = MesonStatement(b, l + 1);
    r = r && any_EOL(b, l + 1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EQ_OP | NOT_EQ_OP
  static boolean eq(PsiBuilder b, int l) {
    // Equality operators, accepted by MesonExpression_0 only below priority 2.
    if (!MesonParserUtil.recursion_guard_(b, l, "eq")) return false;
    if (!MesonParserUtil.nextTokenIs(b, "", MesonElementTypes.EQ_OP, MesonElementTypes.NOT_EQ_OP)) return false;
    boolean r;
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.EQ_OP);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.NOT_EQ_OP);
    return r;
  }

  /* ********************************************************** */
  // !"]" MesonExpression (","MesonExpression)* ","?
  static boolean expr_list(PsiBuilder b, int l) {
    // Array contents: one or more comma-separated expressions with one optional trailing comma,
    // e.g. [a, b,]. The leading !"]" keeps [] out of this rule entirely. Pinned after that check,
    // and recover_array lets recovery skip ahead to "]" after a broken element. A comma followed
    // directly by "]" makes expr_list_2_0 fail and roll back, and expr_list_3 then takes that
    // comma.
    if (!MesonParserUtil.recursion_guard_(b, l, "expr_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_);
    r = expr_list_0(b, l + 1);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, MesonExpression(b, l + 1, -1));
    r = p && MesonParserUtil.report_error_(b, expr_list_2(b, l + 1)) && r;
    r = p && expr_list_3(b, l + 1) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, MesonParser::recover_array);
    return r || p;
  }

  // !"]"
  private static boolean expr_list_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "expr_list_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NOT_);
    r = !MesonParserUtil.consumeToken(b, MesonElementTypes.RBRA);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (","MesonExpression)*
  private static boolean expr_list_2(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "expr_list_2")) return false;
    while (true) {
      int c = MesonParserUtil.current_position_(b);
      if (!expr_list_2_0(b, l + 1)) break;
      if (!MesonParserUtil.empty_element_parsed_guard_(b, "expr_list_2", c)) break;
    }
    return true;
  }

  // ","MesonExpression
  private static boolean expr_list_2_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "expr_list_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.COMMA);
    r = r && MesonExpression(b, l + 1, -1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ","?
  private static boolean expr_list_3(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "expr_list_3")) return false;
    MesonParserUtil.consumeToken(b, MesonElementTypes.COMMA);
    return true;
  }

  /* ********************************************************** */
  // formatted_string_start (STRING_LITERAL | VariableReference)* quote
  static boolean formatted_string(PsiBuilder b, int l) {
    // Opens with FORMATTED_STRING_START, closes with a plain QUOTE, and between them takes text
    // pieces and variable references in any order; pinned on the opener, so an unterminated string
    // still forms a MESON_STRING_LITERAL.
    if (!MesonParserUtil.recursion_guard_(b, l, "formatted_string")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.FORMATTED_STRING_START)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.FORMATTED_STRING_START);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, formatted_string_1(b, l + 1));
    r = p && MesonParserUtil.consumeToken(b, MesonElementTypes.QUOTE) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (STRING_LITERAL | VariableReference)*
  private static boolean formatted_string_1(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "formatted_string_1")) return false;
    while (true) {
      int c = MesonParserUtil.current_position_(b);
      if (!formatted_string_1_0(b, l + 1)) break;
      if (!MesonParserUtil.empty_element_parsed_guard_(b, "formatted_string_1", c)) break;
    }
    return true;
  }

  // STRING_LITERAL | VariableReference
  private static boolean formatted_string_1_0(PsiBuilder b, int l) {
    // A reference whose three tokens are not all present rolls back, which ends the loop and
    // leaves the closing QUOTE check to report the problem.
    if (!MesonParserUtil.recursion_guard_(b, l, "formatted_string_1_0")) return false;
    boolean r;
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.STRING_LITERAL);
    if (!r) r = VariableReference(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !"}" KeyValueItem newline_EOL? ("," KeyValueItem)* ","?
  static boolean kv_list(PsiBuilder b, int l) {
    // Dictionary contents: a first item, an optional line end, further items each after a comma,
    // and an optional trailing comma. The only line end accepted is the one directly after the
    // first item. The leading !"}" keeps {} out of this rule, and recover_dict lets recovery skip
    // ahead to "}" on error.
    if (!MesonParserUtil.recursion_guard_(b, l, "kv_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_);
    r = kv_list_0(b, l + 1);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, KeyValueItem(b, l + 1));
    r = p && MesonParserUtil.report_error_(b, kv_list_2(b, l + 1)) && r;
    r = p && MesonParserUtil.report_error_(b, kv_list_3(b, l + 1)) && r;
    r = p && kv_list_4(b, l + 1) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, MesonParser::recover_dict);
    return r || p;
  }

  // !"}"
  private static boolean kv_list_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "kv_list_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NOT_);
    r = !MesonParserUtil.consumeToken(b, MesonElementTypes.RCUR);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // newline_EOL?
  private static boolean kv_list_2(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "kv_list_2")) return false;
    newline_EOL(b, l + 1);
    return true;
  }

  // ("," KeyValueItem)*
  private static boolean kv_list_3(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "kv_list_3")) return false;
    while (true) {
      int c = MesonParserUtil.current_position_(b);
      if (!kv_list_3_0(b, l + 1)) break;
      if (!MesonParserUtil.empty_element_parsed_guard_(b, "kv_list_3", c)) break;
    }
    return true;
  }

  // "," KeyValueItem
  private static boolean kv_list_3_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "kv_list_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.COMMA);
    r = r && KeyValueItem(b, l + 1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ","?
  private static boolean kv_list_4(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "kv_list_4")) return false;
    MesonParserUtil.consumeToken(b, MesonElementTypes.COMMA);
    return true;
  }

  /* ********************************************************** */
  // LBRA MesonExpression RBRA
  static boolean meson_index(PsiBuilder b, int l) {
    // Index suffix such as x[0], pinned on "[". The index expression runs at full precedence, so
    // x[a + 1] is one index; a broken index still returns true once "[" is consumed.
    if (!MesonParserUtil.recursion_guard_(b, l, "meson_index")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.LBRA)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.LBRA);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, MesonExpression(b, l + 1, -1));
    r = p && MesonParserUtil.consumeToken(b, MesonElementTypes.RBRA) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SLASH_OP | ASTERISK_OP| MODULO_OP
  static boolean mul(PsiBuilder b, int l) {
    // Multiplicative operators at threshold 5, above adm_op at 4: for a + b * c the right operand
    // of + is parsed at 4, where * is still allowed, giving a + (b * c).
    if (!MesonParserUtil.recursion_guard_(b, l, "mul")) return false;
    boolean r;
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.SLASH_OP);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.ASTERISK_OP);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.MODULO_OP);
    return r;
  }

  /* ********************************************************** */
  // comment? EOL
  static boolean newline_EOL(PsiBuilder b, int l) {
    // Strict line end: optional COMMENT then EOL, with no EOF option. The lookahead rejects any
    // other token before a marker is opened. Used after if, elif, else and foreach headers, inside
    // bodies, and in kv_list.
    if (!MesonParserUtil.recursion_guard_(b, l, "newline_EOL")) return false;
    if (!MesonParserUtil.nextTokenIs(b, "", MesonElementTypes.COMMENT, MesonElementTypes.EOL)) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = newline_EOL_0(b, l + 1);
    r = r && MesonParserUtil.consumeToken(b, MesonElementTypes.EOL);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // comment?
  private static boolean newline_EOL_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "newline_EOL_0")) return false;
    MesonParserUtil.consumeToken(b, MesonElementTypes.COMMENT);
    return true;
  }

  /* ********************************************************** */
  // TRIPLE_QUOTE RAW_STRING_LITERAL* TRIPLE_QUOTE
  static boolean raw_string(PsiBuilder b, int l) {
    // Triple-quoted string: any number of RAW_STRING_LITERAL tokens between two TRIPLE_QUOTE
    // tokens; pinned on the opener.
    if (!MesonParserUtil.recursion_guard_(b, l, "raw_string")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.TRIPLE_QUOTE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.TRIPLE_QUOTE);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, raw_string_1(b, l + 1));
    r = p && MesonParserUtil.consumeToken(b, MesonElementTypes.TRIPLE_QUOTE) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RAW_STRING_LITERAL*
  private static boolean raw_string_1(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "raw_string_1")) return false;
    while (true) {
      int c = MesonParserUtil.current_position_(b);
      if (!MesonParserUtil.consumeToken(b, MesonElementTypes.RAW_STRING_LITERAL)) break;
      if (!MesonParserUtil.empty_element_parsed_guard_(b, "raw_string_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // !")"
  static boolean recover_args(PsiBuilder b, int l) {
    // Recovery predicate for arg_list: true while the next token is not ")", so recovery stops in
    // front of it and ArgumentList can still close.
    if (!MesonParserUtil.recursion_guard_(b, l, "recover_args")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NOT_);
    r = !MesonParserUtil.consumeToken(b, MesonElementTypes.RPAR);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !"]"
  static boolean recover_array(PsiBuilder b, int l) {
    // Recovery predicate for expr_list: true until "]" is next, leaving it for ExpressionList.
    if (!MesonParserUtil.recursion_guard_(b, l, "recover_array")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NOT_);
    r = !MesonParserUtil.consumeToken(b, MesonElementTypes.RBRA);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !"}"
  static boolean recover_dict(PsiBuilder b, int l) {
    // Recovery predicate for kv_list: true until "}" is next, leaving it for KeyValueList.
    if (!MesonParserUtil.recursion_guard_(b, l, "recover_dict")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NOT_);
    r = !MesonParserUtil.consumeToken(b, MesonElementTypes.RCUR);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !any_EOL
  static boolean recover_statement(PsiBuilder b, int l) {
    // Recovery predicate for MesonStatement: true while no line end (optional comment, then EOL or
    // EOF) follows, so a broken statement's remaining tokens are skipped up to the end of its
    // line. The _NOT_ section undoes what any_EOL consumed, leaving the line end for
    // build_definition_0_0 or StatementBody_0_0.
    if (!MesonParserUtil.recursion_guard_(b, l, "recover_statement")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NOT_);
    r = !recover_statement_0(b, l + 1);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // any_EOL
  private static boolean recover_statement_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "recover_statement_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = any_EOL(b, l + 1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IN_OP | NOTIN_OP| LESS_OP | GREATER_OP | LESS_OR_EQUAL_OP | GREATER_OR_EQUAL_OP
  static boolean rel(PsiBuilder b, int l) {
    // Relational and membership operators at threshold 3, tried in order with no lookahead; a
    // consumeToken miss does not advance the builder, so the next one sees the same token.
    if (!MesonParserUtil.recursion_guard_(b, l, "rel")) return false;
    boolean r;
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.IN_OP);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.NOTIN_OP);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.LESS_OP);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.GREATER_OP);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.LESS_OR_EQUAL_OP);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.GREATER_OR_EQUAL_OP);
    return r;
  }

  /* ********************************************************** */
  // build_definition
  static boolean root(PsiBuilder b, int l) {
    // Top rule with no recursion guard of its own; build_definition checks at the next level.
    return build_definition(b, l + 1);
  }

  /* ********************************************************** */
  // quote (STRING_LITERAL | FormatReference)* quote
  static boolean simple_string(PsiBuilder b, int l) {
    // Plain quoted string: QUOTE, text pieces and format references, QUOTE. The same token type
    // opens and closes, so the first QUOTE after the opener ends the string; pinned on the opener.
    if (!MesonParserUtil.recursion_guard_(b, l, "simple_string")) return false;
    if (!MesonParserUtil.nextTokenIs(b, MesonElementTypes.QUOTE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.QUOTE);
    p = r; // pin = 1
    r = r && MesonParserUtil.report_error_(b, simple_string_1(b, l + 1));
    r = p && MesonParserUtil.consumeToken(b, MesonElementTypes.QUOTE) && r;
    MesonParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (STRING_LITERAL | FormatReference)*
  private static boolean simple_string_1(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "simple_string_1")) return false;
    while (true) {
      int c = MesonParserUtil.current_position_(b);
      if (!simple_string_1_0(b, l + 1)) break;
      if (!MesonParserUtil.empty_element_parsed_guard_(b, "simple_string_1", c)) break;
    }
    return true;
  }

  // STRING_LITERAL | FormatReference
  private static boolean simple_string_1_0(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "simple_string_1_0")) return false;
    boolean r;
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.STRING_LITERAL);
    if (!r) r = FormatReference(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // MINUS_OP | NOT_OP
  static boolean un_op(PsiBuilder b, int l) {
    // Prefix operators, reached only through MesonUnaryExpression, whose lookahead has already
    // checked for these two tokens.
    if (!MesonParserUtil.recursion_guard_(b, l, "un_op")) return false;
    if (!MesonParserUtil.nextTokenIs(b, "", MesonElementTypes.MINUS_OP, MesonElementTypes.NOT_OP)) return false;
    boolean r;
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.NOT_OP);
    if (!r) r = MesonParserUtil.consumeToken(b, MesonElementTypes.MINUS_OP);
    return r;
  }

  /* ********************************************************** */
  // StatementBody <<bindComments>>
  static boolean wrap_body(PsiBuilder b, int l) {
    // Body followed by the bindComments step from MesonParserUtil; StatementBody returns true
    // unless its recursion guard trips, so this rule's result otherwise depends only on
    // bindComments.
    if (!MesonParserUtil.recursion_guard_(b, l, "wrap_body")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = StatementBody(b, l + 1);
    r = r && MesonParserUtil.bindComments(b, l + 1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MesonUnaryExpression | MesonFunctionExpression | LiteralExpression | ParenthesisExpression | SimpleReferenceExpression)
  // followed by the operators of MesonExpression_0
  public static boolean MesonExpression(PsiBuilder b, int l, int g) {
    // Expression entry with precedence floor g: -1 accepts every operator, higher values only the
    // tighter ones listed in MesonExpression_0. It parses one operand, tried as unary, call,
    // literal, parenthesised or plain identifier, then runs the operator loop with the same g. The
    // section has no element type, so the operand and operator nodes attach to the caller's tree
    // directly. For f(x) the call alternative wins; for a bare x the call fails at its "("
    // lookahead and the identifier rule takes it.
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonExpression")) return false;
    // Records <expression> as an expected item, so a parse error at this point names an expression
    // among the alternatives.
    MesonParserUtil.addVariant(b, "<expression>");
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, "<expression>");
    r = MesonUnaryExpression(b, l + 1);
    if (!r) r = MesonFunctionExpression(b, l + 1);
    if (!r) r = LiteralExpression(b, l + 1);
    if (!r) r = ParenthesisExpression(b, l + 1);
    if (!r) r = SimpleReferenceExpression(b, l + 1);
    // p marks that an operand matched; returning r || p means that an expression with a broken
    // operator tail, such as "a +" followed by EOL, still counts as matched, even though
    // MesonExpression_0 returned false.
    p = r;
    r = r && MesonExpression_0(b, l + 1, g);
    MesonParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Binary and postfix operators, lowest priority first:
  // "?" ":", "||", "&&", eq, rel, adm_op, mul, then "." and meson_index
  public static boolean MesonExpression_0(PsiBuilder b, int l, int g) {
    // Each pass opens a _LEFT_ marker, which on success becomes a node starting at the left
    // operand already parsed; the loop repeats, so a - b - c nests as (a - b) - c. An operator is
    // accepted only while g is below its threshold, and its right operand is parsed with g raised
    // to that level, which keeps weaker operators out of it. Trace a || b && c: after || the right
    // side runs at 0, where && (threshold 1) is still allowed, giving a || (b && c).
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonExpression_0")) return false;
    boolean r = true;
    while (true) {
      PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _LEFT_, null);
      // ?: shares the lowest threshold with ||. The middle operand runs at 0, so it cannot hold
      // another unparenthesised ?: or ||, while the part after ":" runs at -1; a ? b : c ? d : e
      // therefore nests to the right.
      if (g < 0&& MesonParserUtil.consumeTokenSmart(b, MesonElementTypes.QUESTION_MARK)) {
        // report_error_ keeps going after a bad middle operand, so the ":" part is still tried,
        // and the elvis node is closed as pinned either way.
        r = MesonParserUtil.report_error_(b, MesonExpression(b, l, 0));
        r = MesonElvisExpression_1(b, l + 1) && r;
        MesonParserUtil.exit_section_(b, l, m, MesonElementTypes.MESON_ELVIS_EXPRESSION, r, true, null);
      }
      else if (g < 0&& MesonParserUtil.consumeTokenSmart(b, MesonElementTypes.OR_OP)) {
        r = MesonExpression(b, l, 0);
        MesonParserUtil.exit_section_(b, l, m, MesonElementTypes.MESON_LOGICAL_OR_EXPRESSION, r, true, null);
      }
      else if (g < 1&& MesonParserUtil.consumeTokenSmart(b, MesonElementTypes.AND_OP)) {
        r = MesonExpression(b, l, 1);
        MesonParserUtil.exit_section_(b, l, m, MesonElementTypes.MESON_LOGICAL_AND_EXPRESSION, r, true, null);
      }
      else if (g < 2&& eq(b, l + 1)) {
        r = MesonExpression(b, l, 2);
        MesonParserUtil.exit_section_(b, l, m, MesonElementTypes.MESON_EQUALITY_EXPRESSION, r, true, null);
      }
      else if (g < 3&& rel(b, l + 1)) {
        r = MesonExpression(b, l, 3);
        MesonParserUtil.exit_section_(b, l, m, MesonElementTypes.MESON_RELATIONAL_EXPRESSION, r, true, null);
      }
      else if (g < 4&& adm_op(b, l + 1)) {
        r = MesonExpression(b, l, 4);
        MesonParserUtil.exit_section_(b, l, m, MesonElementTypes.MESON_ADDITIVE_EXPRESSION, r, true, null);
      }
      else if (g < 5&& mul(b, l + 1)) {
        r = MesonExpression(b, l, 5);
        MesonParserUtil.exit_section_(b, l, m, MesonElementTypes.MESON_MULTIPLICATIVE_EXPRESSION, r, true, null);
      }
      else if (g < 7&& meson_index(b, l + 1)) {
        r = true;
        MesonParserUtil.exit_section_(b, l, m, MesonElementTypes.MESON_SUB_SCRIPT_EXPRESSION, r, true, null);
      }
      else if (g < 7&& MesonParserUtil.consumeTokenSmart(b, MesonElementTypes.DOT)) {
        // The part after "." is parsed at 6, so it can itself carry further "." and "[" suffixes;
        // in a.b().c the chain b().c is built inside the right operand.
        r = MesonExpression(b, l, 6);
        MesonParserUtil.exit_section_(b, l, m, MesonElementTypes.MESON_METHOD_EXPRESSION, r, true, null);
      }
      else {
        // No operator matched: the marker is closed without a node and the loop ends, returning r
        // from the last pass, which is false if that pass's right operand failed.
        MesonParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // DOUBLE_DOT  MesonExpression
  private static boolean MesonElvisExpression_1(PsiBuilder b, int l) {
    // The ":" and the branch after it in ?:. This is a plain section, so when ":" or the branch is
    // missing nothing of this part is kept and the elvis node is closed with r false.
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonElvisExpression_1")) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b);
    r = MesonParserUtil.consumeToken(b, MesonElementTypes.DOUBLE_DOT);
    r=r && MesonExpression(b, l + 1, -1);
    MesonParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (un_op  MesonExpression)
  public static boolean MesonUnaryExpression(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonUnaryExpression")) return false;
    // Prefix minus or not. The operand is parsed at 6, above every binary operator, so -a * b
    // becomes (-a) * b: the unary node closes after a, and * is then taken by the operator loop of
    // the MesonExpression call that tried this operand. Pinned on the operator.
    if (!MesonParserUtil.nextTokenIsSmart(b, MesonElementTypes.MINUS_OP, MesonElementTypes.NOT_OP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, null);
    r = un_op(b, l + 1);
    p = r;
    r = p && MesonExpression(b, l, 6);
    MesonParserUtil.exit_section_(b, l, m, MesonElementTypes.MESON_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ID  ArgumentList
  public static boolean MesonFunctionExpression(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "MesonFunctionExpression")) return false;
    // Call form, an ID followed by ArgumentList, with no pin: if no "(" follows the ID,
    // ArgumentList fails at its lookahead and the section is undone so SimpleReferenceExpression
    // can take the ID.
    if (!MesonParserUtil.nextTokenIsSmart(b, MesonElementTypes.ID)) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.MESON_FUNCTION_EXPRESSION, "<expression>");
    r = MesonParserUtil.consumeTokenSmart(b, MesonElementTypes.ID);
    r = r && ArgumentList(b, l + 1);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MesonLiteral
  public static boolean LiteralExpression(PsiBuilder b, int l) {
    if (!MesonParserUtil.recursion_guard_(b, l, "LiteralExpression")) return false;
    boolean r;
    // _COLLAPSE_ wrapper around MesonLiteral; LITERAL_EXPRESSION shares an extends set with the
    // literal types, so a literal operand remains a single literal node.
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _COLLAPSE_, MesonElementTypes.LITERAL_EXPRESSION, "<expression>");
    r = MesonLiteral(b, l + 1);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LPAR  MesonExpression RPAR
  public static boolean ParenthesisExpression(PsiBuilder b, int l) {
    // Resets precedence to -1 inside the parentheses, so in (a || b) && c the || stays inside as
    // the left operand of &&. Pinned on "(", with a missing ")" reported while the
    // PARENTHESIS_EXPRESSION is still closed.
    if (!MesonParserUtil.recursion_guard_(b, l, "ParenthesisExpression")) return false;
    if (!MesonParserUtil.nextTokenIsSmart(b, MesonElementTypes.LPAR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, null);
    r = MesonParserUtil.consumeTokenSmart(b, MesonElementTypes.LPAR);
    p = r;
    r = r && MesonExpression(b, l, -1);
    r = p && MesonParserUtil.report_error_(b, MesonParserUtil.consumeToken(b, MesonElementTypes.RPAR)) && r;
    MesonParserUtil.exit_section_(b, l, m, MesonElementTypes.PARENTHESIS_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ID
  public static boolean SimpleReferenceExpression(PsiBuilder b, int l) {
    // Bare identifier, the last operand choice, reached when an ID is not followed by "(".
    if (!MesonParserUtil.recursion_guard_(b, l, "SimpleReferenceExpression")) return false;
    if (!MesonParserUtil.nextTokenIsSmart(b, MesonElementTypes.ID)) return false;
    boolean r;
    PsiBuilder.Marker m = MesonParserUtil.enter_section_(b, l, _NONE_, MesonElementTypes.SIMPLE_REFERENCE_EXPRESSION, "<expression>");
    r = MesonParserUtil.consumeTokenSmart(b, MesonElementTypes.ID);
    MesonParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Three groups of element types handed to adapt_builder_: argument kinds, statement kinds, and
   * expression, literal and condition kinds. Types in one group count as extending one another,
   * which is what lets a _COLLAPSE_ section such as MesonStatement, MesonLiteral,
   * LiteralExpression or Condition take on the type of its single child instead of wrapping it. A
   * new expression or statement element type needs an entry here for that collapsing to apply to
   * it.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    MesonParserUtil.create_token_set_(MesonElementTypes.KEYWORD_ARGUMENT, MesonElementTypes.POSITIONAL_ARGUMENT),
    MesonParserUtil.create_token_set_(MesonElementTypes.ASSIGNMENT_STATEMENT, MesonElementTypes.ITERATION_STATEMENT,
      MesonElementTypes.JUMP_STATEMENT, MesonElementTypes.MESON_EXPRESSION_STATEMENT,
      MesonElementTypes.MESON_STATEMENT, MesonElementTypes.SELECTION_STATEMENT),
    MesonParserUtil.create_token_set_(MesonElementTypes.CONDITION, MesonElementTypes.LITERAL_EXPRESSION,
      MesonElementTypes.MESON_ADDITIVE_EXPRESSION, MesonElementTypes.MESON_ARRAY_LITERAL,
      MesonElementTypes.MESON_BOOLEAN_LITERAL, MesonElementTypes.MESON_DICTIONARY_LITERAL,
      MesonElementTypes.MESON_ELVIS_EXPRESSION, MesonElementTypes.MESON_EQUALITY_EXPRESSION,
      MesonElementTypes.MESON_EXPRESSION, MesonElementTypes.MESON_FUNCTION_EXPRESSION,
      MesonElementTypes.MESON_INTEGER_LITERAL, MesonElementTypes.MESON_LITERAL,
      MesonElementTypes.MESON_LOGICAL_AND_EXPRESSION, MesonElementTypes.MESON_LOGICAL_OR_EXPRESSION,
      MesonElementTypes.MESON_METHOD_EXPRESSION, MesonElementTypes.MESON_MULTIPLICATIVE_EXPRESSION,
      MesonElementTypes.MESON_RELATIONAL_EXPRESSION, MesonElementTypes.MESON_STRING_LITERAL,
      MesonElementTypes.MESON_SUB_SCRIPT_EXPRESSION, MesonElementTypes.MESON_UNARY_EXPRESSION,
      MesonElementTypes.PARENTHESIS_EXPRESSION, MesonElementTypes.SIMPLE_REFERENCE_EXPRESSION),
  };

}
