package com.jetbrains.linkerscript.lang.core.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.jetbrains.linkerscript.lang.core.parser.LSParserUtil.*;
import static com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "unused"})
public class LSParser implements PsiParser, LightPsiParser {

  // RBRACE | NamedMemoryDecl | LinkerScriptCommand_first | <<eof>>
  private static boolean NamedMemoryDecl_recover_0(PsiBuilder b, int l) {
    // recursion_guard_ fails once the nesting depth l is too large. That is why every nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "NamedMemoryDecl_recover_0")) return false;
    // On failure the section rewinds to this marker, so each alternative below starts from the
    // same token.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, RBRACE);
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
    // The first token is checked before a marker is opened, so a mismatch costs nothing.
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
    // Each operator is a whole lexer token. That is why LT never matches the start of LEQ, and the
    // order here does not change which one is taken.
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
    // The result is ignored: a missing address type is not an error, and this rule always
    // succeeds.
    SectionAddressType(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORIGIN ASSIGN Expr
  public static boolean OriginAssignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OriginAssignment")) return false;
    if (!nextTokenIs(b, ORIGIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both tokens must be present. A failure rewinds to the marker and no ORIGIN_ASSIGNMENT is
    // produced.
    r = consumeTokens(b, 0, ORIGIN, ASSIGN);
    r = r && Expr(b, l + 1);
    exit_section_(b, m, ORIGIN_ASSIGNMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ORIGIN ParenLiteral
  public static boolean OriginExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OriginExpr")) return false;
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
    if (!nextTokenIs(b, OUTPUT_ARCH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OUTPUT_ARCH must be followed at once by LPAR. Otherwise the command fails with nothing
    // consumed.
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
    if (!nextTokenIs(b, OUTPUT_FORMAT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, OUTPUT_FORMAT, LPAR);
    r = r && Identifier(b, l + 1);
    // The optional group is all or nothing. In OUTPUT_FORMAT(a, b) the group rolls back at "b )".
    // RPAR is then expected at the COMMA, so the whole command fails.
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
    // With a null type the section only groups tokens. On failure it rewinds to the marker, so a
    // partial ", x ," leaves nothing consumed.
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
    // This section gives the node type OUTPUT_SECTION_DESCRIPTION and the name used in error
    // messages for this rule.
    Marker m = enter_section_(b, l, _NONE_, OUTPUT_SECTION_DESCRIPTION, "<output section description>");
    boolean r;
    r = OutputSectionDescriptionName(b, l + 1);
    // Once p is set, the marker is kept as OUTPUT_SECTION_DESCRIPTION even when the rest is
    // incomplete.
    boolean p = r; // pin = 1
    r = r && report_error_(b, OptSectionAddressType(b, l + 1));
    // p is checked first, so nothing runs once the name has failed. report_error_ runs before "&&
    // r", so every later part is still tried after an earlier part fails. Each failure is recorded
    // as an error rather than ending the rule.
    r = p && report_error_(b, consumeToken(b, COLON)) && r;
    r = p && report_error_(b, OutputSectionDescription_3(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_4(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_5(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_6(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescriptionBody(b, l + 1)) && r;
    // Region is tried before the AT-prefixed location, matching the order in the rule.
    r = p && report_error_(b, OutputSectionDescription_8(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_9(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_10(b, l + 1)) && r;
    r = p && report_error_(b, OutputSectionDescription_11(b, l + 1)) && r;
    // This part always returns true, so it needs no report_error_ wrapper.
    r = p && OutputSectionDescription_12(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // With pin = 1, a parsed name commits the caller to this element. The rule returns true even
    // when later parts failed, so the caller does not backtrack and try another alternative.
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
    // The body is pinned on LBRACE. Once the LBRACE is consumed, the body counts as present even
    // if its contents or the RBRACE are missing.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, LBRACE);
    boolean p = r; // pin = 1
    r = r && report_error_(b, OutputSectionDescriptionStmtList(b, l + 1));
    // RBRACE is still required after a list that reported an error.
    r = p && consumeToken(b, RBRACE) && r;
    // If the body fails after the LBRACE is pinned, tokens are skipped while the recover predicate
    // holds. Skipping stops at RBRACE, at end of input, or where a statement list can start.
    exit_section_(b, l, m, r, p, LSParser::OutputSectionDescriptionBody_recover);
    return r || p;
  }

  /* ********************************************************** */
  // !(RBRACE | EOF | OutputSectionDescriptionStmtList)
  static boolean OutputSectionDescriptionBody_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionBody_recover")) return false;
    // A _NOT_ section is pure lookahead. It consumes nothing whether the inner check matches or
    // not.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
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
    if (!r) r = OutputSectionDescriptionStmtList(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DISCARD | Identifier
  static boolean OutputSectionDescriptionName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionDescriptionName")) return false;
    boolean r;
    // DISCARD is tried before Identifier, so a DISCARD token is never taken as a section name.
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
    // Alternatives are tried in order and the first success wins. A statement that parses as
    // AssignmentExpr is never tried as an InputSectionDescription.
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
    // The list first checks that the next token is neither SEMI_COLON nor end of input. At a stray
    // ';' the list fails, and the body reports an error before it expects RBRACE.
    r = OutputSectionDescriptionStmtList_0(b, l + 1);
    boolean p = r; // pin = 1
    // This repetition always returns true, so after the lookahead passes, zero statements is a
    // valid list. For example, "{ }" parses.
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
      // The position is taken before each iteration so the guard below can tell whether anything
      // was consumed.
      int c = current_position_(b);
      if (!OutputSectionDescriptionStmtList_1_0(b, l + 1)) break;
      // This stops the loop when an iteration succeeded without advancing. A zero-width statement
      // match would otherwise repeat forever.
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
    // AT must come first. Without it the rule fails before any marker is opened.
    if (!nextTokenIs(b, AT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, AT);
    r = r && OutputSectionRegion(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
