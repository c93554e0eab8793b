package com.jetbrains.linkerscript.lang.core.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;

/**
 * Recursive-descent parser for linker scripts. Each rule takes the builder and the current nesting
 * depth, returns whether it matched, and passes depth + 1 to its sub-rules so recursion_guard_ can
 * stop runaway nesting.
 */
public class LSParser implements PsiParser, LightPsiParser {

  public static boolean DataSegmentEndExpr(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "DataSegmentEndExpr")) return false;
    // This exits before opening a section when the first token cannot start the rule. The other
    // keyword-led rules do the same.
    if (!LSParserUtil.nextTokenIsFast(b, LSElementTypes.DATA_SEGMENT_END)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeTokenFast(b, LSElementTypes.DATA_SEGMENT_END);
    r = r && ParExpr(b, l + 1);
    LSParserUtil.exit_section_(b, m, LSElementTypes.DATA_SEGMENT_END_EXPR, r);
    return r;
  }

  public static boolean DataSegmentRelroEndExpr(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "DataSegmentRelroEndExpr")) return false;
    if (!LSParserUtil.nextTokenIsFast(b, LSElementTypes.DATA_SEGMENT_RELRO_END)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    // Requires "DATA_SEGMENT_RELRO_END (", then two expressions separated by a comma, then ")".
    // Any missing piece fails the whole expression.
    r = LSParserUtil.consumeTokens(b, 0, LSElementTypes.DATA_SEGMENT_RELRO_END, LSElementTypes.LPAR);
    r = r && Expr(b, l + 1);
    r = r && LSParserUtil.consumeToken(b, LSElementTypes.COMMA);
    r = r && Expr(b, l + 1);
    r = r && LSParserUtil.consumeToken(b, LSElementTypes.RPAR);
    LSParserUtil.exit_section_(b, m, LSElementTypes.DATA_SEGMENT_RELRO_END_EXPR, r);
    return r;
  }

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

  public static boolean EmptyExpr(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "EmptyExpr")) return false;
    if (!LSParserUtil.nextTokenIsFast(b, LSElementTypes.SEMI_COLON)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    // A lone semicolon becomes its own EMPTY_EXPR node.
    r = LSParserUtil.consumeTokenFast(b, LSElementTypes.SEMI_COLON);
    LSParserUtil.exit_section_(b, m, LSElementTypes.EMPTY_EXPR, r);
    return r;
  }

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
    if (!LSParserUtil.recursion_guard_(b, l, "Expr")) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b, l, 0, null, "<expression>");
    boolean r;
    // The longer forms are tried before PrimaryExpr. PrimaryExpr comes first in neither, so a bare
    // operand that heads a longer form is not taken alone, which would leave the operator
    // unconsumed. This rule adds no node of its own; "<expression>" names what was expected in
    // error messages.
    r = BinaryOperator(b, l + 1);
    if (!r) r = TernaryOperator(b, l + 1);
    if (!r) r = PrimaryExpr(b, l + 1);
    LSParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean ExternCommand(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "ExternCommand")) return false;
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
    while (r) {
      int c = LSParserUtil.current_position_(b);
      // Identifiers are separated only by whitespace. A comma ends the list and then fails the
      // RPAR check in ExternCommand.
      if (!Identifier(b, l + 1)) break;
      // c is the position before this iteration. An iteration that succeeds without advancing ends
      // the loop, which would otherwise never terminate.
      if (!LSParserUtil.empty_element_parsed_guard_(b, "ExternCommand_2", c)) break;
    }
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean ExternSpecifier(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "ExternSpecifier")) return false;
    if (!LSParserUtil.nextTokenIs(b, LSElementTypes.EXTERN_SPEC)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    // The specifier keyword must be followed directly by a string literal. No node type is given,
    // so the tokens belong to the enclosing element.
    r = LSParserUtil.consumeTokens(b, 0, LSElementTypes.EXTERN_SPEC, LSElementTypes.STRING_LITERAL);
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean File(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "File")) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LinkerScriptCommands(b, l + 1);
    // Commands must be followed by end of file, so the whole file fails if any input is left
    // unparsed.
    r = r && LSParserUtil.eof(b, l + 1);
    LSParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIER | STRING_LITERAL | WILDCARD
  static boolean Filename(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "Filename")) return false;
    boolean r;
    r = LSParserUtil.consumeToken(b, LSElementTypes.IDENTIFIER);
    if (!r) r = LSParserUtil.consumeToken(b, LSElementTypes.STRING_LITERAL);
    if (!r) r = LSParserUtil.consumeToken(b, LSElementTypes.WILDCARD);
    return r;
  }

  static boolean Filenames(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "Filenames")) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    // The comma-separated form is tried first, and the space-separated form only if it fails. The
    // same order holds in GroupCommandBody.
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
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b, l, 0, LSElementTypes.GROUP_COMMAND, null);
    boolean r, p;
    // Once GROUP and LPAR are both matched, p holds for the rest of the rule. A bad body or a
    // missing RPAR is then reported as an error inside GROUP_COMMAND rather than failing the
    // command. RPAR is still tried after a failed body so that a closing parenthesis is not left
    // over.
    r = LSParserUtil.consumeTokens(b, 2, LSElementTypes.GROUP, LSElementTypes.LPAR);
    p = r;
    r = r && LSParserUtil.report_error_(b, GroupCommandBody(b, l + 1));
    r = p && LSParserUtil.consumeToken(b, LSElementTypes.RPAR) && r;
    LSParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true after "GROUP (" even when the rest failed, so callers do not try other
    // alternatives on input already committed to a group.
    return r || p;
  }

  static boolean GroupCommandBody(PsiBuilder b, int l) {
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
    if (!LSParserUtil.nextTokenIsFast(b, LSElementTypes.HIDDEN)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeTokens(b, 0, LSElementTypes.HIDDEN, LSElementTypes.LPAR);
    // The parentheses must hold a full symbol assignment, not a plain expression.
    r = r && SymbolAssignment(b, l + 1);
    r = r && LSParserUtil.consumeToken(b, LSElementTypes.RPAR);
    LSParserUtil.exit_section_(b, m, LSElementTypes.HIDDEN_EXPR, r);
    return r;
  }

  // IDENTIFIER | STRING_LITERAL | DOT | MUL
  static boolean Identifier(PsiBuilder b, int l) {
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
    if (!LSParserUtil.nextTokenIs(b, LSElementTypes.INCLUDE)) return false;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b);
    boolean r;
    r = LSParserUtil.consumeToken(b, LSElementTypes.INCLUDE);
    // Takes exactly one Filename with no parentheses, unlike INPUT, which requires a parenthesised
    // list.
    r = r && Filename(b, l + 1);
    LSParserUtil.exit_section_(b, m, LSElementTypes.INCLUDE_COMMAND, r);
    return r;
  }

  public static boolean InputCommand(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "InputCommand")) return false;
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
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b, l, 0, LSElementTypes.INPUT_SECTION_DESCRIPTION, "<input section description>");
    boolean r, p;
    // The guard at the front decides when descriptions stop: none starts at an RBRACE or at end of
    // file. Once the guard passes, p makes the rule report success even if the statement fails,
    // and InputSectionDescription_recover takes over.
    r = InputSectionDescription_0(b, l + 1);
    p = r;
    r = r && InputSectionDescriptionStmt(b, l + 1);
    LSParserUtil.exit_section_(b, l, m, r, p, LSParser::InputSectionDescription_recover);
    return r || p;
  }

  // !InputSectionDescription_0_0
  private static boolean InputSectionDescription_0(PsiBuilder b, int l) {
    if (!LSParserUtil.recursion_guard_(b, l, "InputSectionDescription_0")) return false;
    boolean r;
    PsiBuilder.Marker m = LSParserUtil.enter_section_(b, l, 16);
    // Succeeds only when the next input is neither RBRACE nor end of file.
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
    // Alternatives are tried in order and the first match wins. The bare filename list is the last
    // fallback, so the more specific forms get the first chance at the same tokens.
    r = LSParserUtil.consumeToken(b, LSElementTypes.PP_DIRECTIVE);
    if (!r) r = KeepStmt(b, l + 1);
    if (!r) r = InputSectionRuleWithFlag(b, l + 1);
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
    // The filename list alone is not enough; InputSectionDescriptionStmt_3_1 must also match for
    // this form to succeed.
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
    // The comma is optional and this always succeeds. "a, b c" and a trailing comma are therefore
    // both accepted.
    LSParserUtil.consumeToken(b, LSElementTypes.COMMA);
    return true;
  }

}
