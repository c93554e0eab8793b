package com.jetbrains.linkerscript.lang.core.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;

import static com.jetbrains.linkerscript.lang.core.parser.LSParserUtil.*;
import static com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*;

public class LSParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // (AsNeededStmt | Filename) &RPAR | AsNeededStmt | Filename
  static boolean SpaceSeparatedGroupBody(PsiBuilder b, int l) {
    // Tries the alternative that needs ")" to follow first, then the same two items without that
    // lookahead, so the result does not depend on what comes next.
    if (!recursion_guard_(b, l, "SpaceSeparatedGroupBody")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If ")" does not follow, this section rolls back to where it started, so the plain
    // alternatives below see the same input.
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
    if (!recursion_guard_(b, l, "SpaceSeparatedGroupBody_0_1")) return false;
    boolean r;
    // Lookahead only: checks for RPAR and then restores the position, so the ")" is left for the
    // enclosing rule to consume.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, RPAR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SUBALIGN ParExpr
  public static boolean SubalignExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SubalignExpr")) return false;
    // Cheap token check before a marker is created, so an input without SUBALIGN costs no marker.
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
    // The marker is dropped if this fails before the pin, so a bare Identifier is left for other
    // rules.
    Marker m = enter_section_(b, l, _NONE_, SYMBOL_ASSIGNMENT, "<symbol assignment>");
    r = Identifier(b, l + 1);
    r = r && AssignmentOperator(b, l + 1);
    // Pinned after the operator: once "name =" is seen, the rule reports success and keeps a
    // SYMBOL_ASSIGNMENT node even if Expr fails, with the error recorded inside it.
    p = r; // pin = 2
    r = r && Expr(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TARGET LPAR Identifier RPAR
  public static boolean TargetCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TargetCommand")) return false;
    if (!nextTokenIs(b, TARGET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Consumes TARGET and LPAR in order; a failure on either rolls back the whole section.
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
    Marker m = enter_section_(b, l, _NONE_, TERNARY_OPERATOR, "<ternary operator>");
    // The condition is only a PrimaryExpr, while both branches are full Expr, so "a ? b : c ? d :
    // e" nests in the second branch.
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
    Marker m = enter_section_(b);
    r = UnaryOperator_0(b, l + 1);
    // The operand is a PrimaryExpr, so a unary operator applies to one primary term and not to a
    // following binary expression.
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
    // Optional part: its result is ignored and this always succeeds, with or without an extern
    // specifier.
    ExternSpecifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LBRACE VersionScriptCommands RBRACE
  static boolean VersionCommandBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionCommandBody")) return false;
    if (!nextTokenIs(b, LBRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, LBRACE);
    // Pinned on "{": once it is consumed the body counts as parsed, and a missing "}" is reported
    // as an error instead of backtracking.
    p = r; // pin = 1
    // report_error_ records a failure of the inner commands but the closing "}" is still tried.
    r = r && report_error_(b, VersionScriptCommands(b, l + 1));
    // Written as "p && ... && r" so the "}" is attempted even when the contents failed, as long as
    // "{" was consumed.
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // Identifier VersionDeclarationBody VersionDeclarationDep? SEMI_COLON
  public static boolean VersionDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDeclaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERSION_DECLARATION, "<version declaration>");
    r = Identifier(b, l + 1);
    // Pinned on the leading Identifier, so any identifier here starts a VERSION_DECLARATION node
    // even if the braces or ";" are missing.
    p = r; // pin = 1
    r = r && report_error_(b, VersionDeclarationBody(b, l + 1));
    // Each later part runs whenever the pin holds, so one bad part does not stop the ones after it
    // from being parsed.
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
    // The list of identifiers is tried before the extern form; the section rolls back if neither
    // matches.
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
      // Stops the loop if an iteration consumed nothing, so a zero-width match cannot spin
      // forever.
      if (!empty_element_parsed_guard_(b, "VersionDefinition_1_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VersionDefinition_with_recover*
  static boolean VersionDefinitionList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDefinitionList")) return false;
    // Zero or more definitions; an empty list between braces is accepted and this always returns
    // true.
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
    r = VersionDefinition_with_recover_0(b, l + 1);
    // Pinned on the negative lookahead, so any token other than "}" or end of input is taken as
    // the start of a definition and errors are reported in place.
    p = r; // pin = 1
    r = r && VersionDefinition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(RBRACE | <<eof>>)
  private static boolean VersionDefinition_with_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "VersionDefinition_with_recover_0")) return false;
    boolean r;
    // Negated lookahead: succeeds only when the next token is neither "}" nor end of input, and
    // consumes nothing either way.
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
    // EXTERN_SPEC must be next; otherwise the rule fails without creating a marker.
    if (!nextTokenIs(b, EXTERN_SPEC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ExternSpecifier(b, l + 1);
    r = r && consumeToken(b, LBRACE);
    r = r && VersionExtern_2(b, l + 1);
    r = r && consumeToken(b, RBRACE);
    // The trailing ";" after "}" is optional.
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
    Marker m = enter_section_(b, l, _NONE_, VERSION_IDENTIFIER, "<version identifier>");
    // Accepts "a", "a::b::c" and the same with a trailing ";"; the ";" is consumed here, so a
    // following rule will not see it.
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
    // "::" is matched by token text, not by an element type.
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
    // Fails fast unless the next token is LOCAL or GLOBAL; callers treat this label as optional.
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
    // Same recovery shape as the definition list: anything before "}" or end of input is pinned as
    // a version declaration.
    Marker m = enter_section_(b, l, _NONE_);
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
    if (!recursion_guard_(b, l, "VersionScriptCommands")) return false;
    // Zero or more declarations; the loop ends at a failed or zero-width iteration and this always
    // returns true.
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
    // Consumes a single WILDCARD token; there is no nested structure to guard.
    return consumeToken(b, WILDCARD);
  }

}
