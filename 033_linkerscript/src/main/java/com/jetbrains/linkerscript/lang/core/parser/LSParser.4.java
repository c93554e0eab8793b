package com.jetbrains.linkerscript.lang.core.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;

import static com.jetbrains.linkerscript.lang.core.parser.LSParserUtil.*;
import static com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*;

/**
 * Recursive-descent parser in which each rule method takes the builder and a nesting depth. A rule
 * that fails without a pin rolls its marker back, so the next alternative starts from the same
 * token.
 */
public class LSParser implements PsiParser, LightPsiParser {
  static boolean LinkerScriptCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommand")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first match wins. The keyword commands come before
    // the assignment form, and the bare semicolon, which accepts an empty statement, comes last.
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
    if (!r) r = AssertExpr(b, l + 1);
    if (!r) r = LinkerScriptCommand_17(b, l + 1);
    if (!r) r = consumeToken(b, SEMI_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // AssignmentExpr SEMI_COLON
  private static boolean LinkerScriptCommand_17(PsiBuilder b, int l) {
    // An assignment counts as a command only with its trailing semicolon; without it the whole
    // alternative rolls back.
    if (!recursion_guard_(b, l, "LinkerScriptCommand_17")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = AssignmentExpr(b, l + 1);
    r = r && consumeToken(b, SEMI_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Lists every token that may start a command, and recovery stops at these. A command whose first
   * token is missing here would be skipped as garbage after an error.
   */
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
    if (!r) r = Identifier(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !(RBRACE | LinkerScriptCommand_first)
  static boolean LinkerScriptCommand_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommand_recover")) return false;
    boolean r;
    // A _NOT_ section is a lookahead, so whatever the inner check consumes is rolled back.
    // Recovery keeps skipping tokens while this returns true, that is, until a closing brace or a
    // command start.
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
    // Pinned on the lookahead, so any attempt not at a brace or end of file returns true even when
    // the command fails. In that case recovery has already skipped to the next command start.
    Marker m = enter_section_(b, l, _NONE_);
    // At RBRACE or eof this fails unpinned, which ends the enclosing loop and leaves the brace for
    // the caller.
    r = LinkerScriptCommand_with_recover_0(b, l + 1);
    p = r; // pin = 1
    r = r && LinkerScriptCommand(b, l + 1);
    exit_section_(b, l, m, r, p, LSParser::LinkerScriptCommand_recover);
    return r || p;
  }

  // !(RBRACE | <<eof>>)
  private static boolean LinkerScriptCommand_with_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommand_with_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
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
    // Zero commands is valid, so this always returns true.
    if (!recursion_guard_(b, l, "LinkerScriptCommands")) return false;
    while (true) {
      int c = current_position_(b);
      if (!LinkerScriptCommands_0(b, l + 1)) break;
      // Stops when an iteration consumed nothing, for example a token from the first-set that
      // still fails to parse as a command and so is not skipped by recovery. Without this the loop
      // would never end.
      if (!empty_element_parsed_guard_(b, "LinkerScriptCommands", c)) break;
    }
    return true;
  }

  // PP_DIRECTIVE | LinkerScriptCommand_with_recover
  private static boolean LinkerScriptCommands_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LinkerScriptCommands_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PP_DIRECTIVE);
    if (!r) r = LinkerScriptCommand_with_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOADADDR ParenLiteral
  public static boolean LoadAddrExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LoadAddrExpr")) return false;
    // Cheap check of the first token before a marker is created.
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
    if (!nextTokenIsFast(b, MAX)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no pin, so a missing paren or comma rolls the whole expression back.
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
    if (!nextTokenIs(b, LBRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, LBRACE);
    // Once '{' is consumed the body is pinned: errors inside are reported, and the method still
    // returns true.
    p = r; // pin = 1
    r = r && report_error_(b, MemoryDeclarationList(b, l + 1));
    // p is tested before r, so the closing brace is still matched after an earlier part has
    // failed.
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MemoryDeclAttributes?
  static boolean MemoryDeclAttributeList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryDeclAttributeList")) return false;
    // Attributes are optional; the result is ignored and this always succeeds.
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
    Marker m = enter_section_(b, l, _NONE_, MEMORY_DECL_ATTRIBUTES, "<memory decl attributes>");
    r = consumeToken(b, LPAR);
    p = r; // pin = 1
    // Because the rule is pinned on '(', a failure of the predicate is reported and parsing still
    // goes on to the attribute names.
    r = r && report_error_(b, checkValidMemoryAttribute(b, l + 1));
    r = p && report_error_(b, MemoryDeclAttributes_2(b, l + 1)) && r;
    r = p && consumeToken(b, RPAR) && r;
    // Recovery stops at ')', ':', ',', an origin or length assignment, or end of file. These are
    // the tokens that can follow the attribute list in NamedMemoryDecl.
    exit_section_(b, l, m, r, p, LSParser::MemoryDeclAttributes_recover);
    return r || p;
  }

  // (IDENTIFIER | BANG)+
  private static boolean MemoryDeclAttributes_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryDeclAttributes_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more: the first name or '!' is required, and later ones are optional.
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
    Marker m = enter_section_(b, l, _NONE_, MEMORY_DECLARATION, "<memory declaration>");
    // An include is tried before a named declaration.
    r = IncludeCommand(b, l + 1);
    if (!r) r = NamedMemoryDecl(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (PP_DIRECTIVE | MemoryDeclaration) *
  static boolean MemoryDeclarationList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MemoryDeclarationList")) return false;
    while (true) {
      int c = current_position_(b);
      // Ends at the first token that starts neither a directive nor a declaration; an empty list
      // is valid.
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
    if (!nextTokenIsFast(b, MIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned like MaxExpr, so any missing token rolls the whole expression back.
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
    Marker m = enter_section_(b, l, _NONE_, NAMED_MEMORY_DECL, "<named memory decl>");
    r = Identifier(b, l + 1);
    // Pinned on the name. After it, each missing part is reported while the remaining parts are
    // still attempted.
    p = r; // pin = 1
    r = r && report_error_(b, MemoryDeclAttributeList(b, l + 1));
    r = p && report_error_(b, consumeToken(b, COLON)) && r;
    r = p && report_error_(b, OriginAssignment(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, COMMA)) && r;
    // The last element is not wrapped in report_error_; if it fails, exit_section_ reports the
    // error and runs NamedMemoryDecl_recover.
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
    // Consumes nothing; recovery skips tokens while the inner rule does not match.
    r = !NamedMemoryDecl_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
