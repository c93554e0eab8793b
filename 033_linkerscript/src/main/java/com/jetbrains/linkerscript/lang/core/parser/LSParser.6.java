package com.jetbrains.linkerscript.lang.core.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.jetbrains.linkerscript.lang.core.parser.LSParserUtil.*;

/**
 * The chained `r = p && ... && r` assignments and if-sequences follow one fixed pattern and would
 * trip these inspections.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class LSParser implements PsiParser, LightPsiParser {

  // (':' Identifier)+
  public static boolean OutputSectionPhdrs(PsiBuilder b, int l) {
    // The depth counter `l` grows by one per nested call. The guard stops parsing when it grows
    // too deep instead of overflowing the stack.
    if (!recursion_guard_(b, l, "OutputSectionPhdrs")) return false;
    // Cheap lookahead so a non-colon token fails without opening a marker. At least one ':
    // Identifier' pair is required before the loop.
    if (!nextTokenIs(b, LSElementTypes.COLON)) return false;
    Marker m = enter_section_(b);
    boolean r = OutputSectionPhdrs_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // The guard ends the loop when an iteration matched without advancing, which would otherwise
      // repeat forever at the same position.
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
    // Passing both token types registers them as expected alternatives for the error message. No
    // marker is needed because this rule creates no node.
    if (!nextTokenIs(b, "", new IElementType[]{LSElementTypes.ONLY_IF_RO, LSElementTypes.ONLY_IF_RW})) return false;
    boolean r = consumeToken(b, LSElementTypes.ONLY_IF_RO);
    if (!r) r = consumeToken(b, LSElementTypes.ONLY_IF_RW);
    return r;
  }

  // '>' Identifier
  public static boolean OutputSectionRegion(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OutputSectionRegion")) return false;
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
    // Pinned on the Identifier. A name followed by a broken body still yields an
    // OVERLAY_SECTION_DESCRIPTION node, and the label names the element in error messages when the
    // name is missing.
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
    // report_error_ records a failed InputSectionRules but lets parsing go on to look for '}'.
    r = r && report_error_(b, InputSectionRules(b, l + 1));
    r = p && consumeToken(b, LSElementTypes.RBRACE) && r;
    exit_section_(b, l, m, r, p, LSParser::OverlaySectionDescriptionBody_recover);
    return r || p;
  }

  /* ********************************************************** */
  // !('}' | eof() | INPUT_SECTION_FLAGS | LinkerScriptCommand_first | InputSectionRules)
  static boolean OverlaySectionDescriptionBody_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlaySectionDescriptionBody_recover")) return false;
    // _NOT_ turns the inner match into a lookahead: its marker is rolled back, so the predicate
    // never consumes tokens, only says whether the current token is a stopping point.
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
    // A token that can start InputSectionRules also stops skipping, so the body can resume parsing
    // rules after a broken one instead of losing them.
    if (!r) r = InputSectionRules(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !('}' | eof() | LinkerScriptCommand_first)
  static boolean OverlaySectionDescription_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OverlaySectionDescription_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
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
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.OVERLAY_STMT, null);
    boolean r = consumeToken(b, LSElementTypes.OVERLAY);
    boolean p = r;
    r = r && report_error_(b, OverlayStmt_1(b, l + 1));
    // Once OVERLAY is consumed the rule is pinned: each later part is still attempted even if an
    // earlier one failed, and `r || p` makes the statement succeed with errors rather than roll
    // back.
    r = p && report_error_(b, consumeToken(b, LSElementTypes.COLON)) && r;
    r = p && report_error_(b, OverlayStmt_3(b, l + 1)) && r;
    r = p && report_error_(b, OverlayStmt_4(b, l + 1)) && r;
    // OverlayStmtBody is not wrapped in report_error_ because it carries its own recovery
    // predicate that skips to a closing brace, eof or the next command.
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
    do {
      c = current_position_(b);
    } while (OverlaySectionDescription(b, l + 1) && empty_element_parsed_guard_(b, "OverlayStmtBody_1", c));
    return true;
  }

  /* ********************************************************** */
  // '(' Expr ')'
  static boolean ParExpr(PsiBuilder b, int l) {
    // ParExpr and ParenExpr accept the same text. ParExpr is pinned on '(' and recovers, but
    // builds no node of its own. ParenExpr builds PAREN_EXPR and is not pinned, so any failure
    // rolls it back completely.
    if (!recursion_guard_(b, l, "ParExpr")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokenFast(b, LSElementTypes.LPAR);
    boolean p = r;
    r = r && report_error_(b, Expr(b, l + 1));
    r = p && consumeToken(b, LSElementTypes.RPAR) && r;
    exit_section_(b, l, m, r, p, LSParser::ParExpr_recover);
    return r || p;
  }

  /* ********************************************************** */
  // !(')' | '{' | '}' | ';' | Operator | Expr | eof())
  static boolean ParExpr_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ParExpr_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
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
    // Any token that can begin an expression ends recovery, so a stray token inside parentheses
    // does not swallow the rest of the expression.
    if (!r) r = Expr(b, l + 1);
    if (!r) r = eof(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' Expr ')'
  public static boolean ParenExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ParenExpr")) return false;
    // Unpinned: a missing Expr or ')' makes the whole match fail and restores the position,
    // letting callers try other alternatives.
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
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.PHDR_ATTRIBUTES, "<phdr attributes>");
    // Alternatives are tried in order and the first match wins. PHDRS is accepted here as a bare
    // attribute keyword.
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
    // ParenExpr requires '('. If FLAGS is not followed by one, this branch fails and the FLAGS
    // token is rolled back with it.
    r = r && ParenExpr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Identifier PhdrType PhdrAttributeList ';'
  public static boolean PhdrStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PhdrStmt")) return false;
    // Pinned on the leading Identifier, so a header line with a bad type or a missing ';' still
    // forms a PHDR_STMT node.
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
    // Preprocessor directives may appear between header statements and are consumed as bare
    // tokens.
    boolean r = consumeToken(b, LSElementTypes.PP_DIRECTIVE);
    if (!r) r = PhdrStmt(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // IntLiteral | PT_NULL | PT_LOAD | PT_DYNAMIC | PT_INTERP | PT_NOTE | PT_SHLIB | PT_PHDR | PT_TLS | PT_GNU_EH_FRAME | PT_GNU_STACK | PT_GNU_RELRO | PT_OPENBSD_RANDOMIZE | PT_OPENBSD_WXNEEDED | PT_OPENBSD_BOOTDATA
  public static boolean PhdrType(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PhdrType")) return false;
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.PHDR_TYPE, "<phdr type>");
    // IntLiteral is tried before the named PT_ constants. If nothing matches, the error uses the
    // "<phdr type>" label.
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
    // Not pinned on PHDRS. If no '{' follows, the keyword is unconsumed and the command fails,
    // although PhdrStmtBody itself pins once '{' is seen.
    if (!nextTokenIs(b, LSElementTypes.PHDRS)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, LSElementTypes.PHDRS);
    r = r && PhdrStmtBody(b, l + 1);
    exit_section_(b, m, LSElementTypes.PHDRS_COMMAND, r);
    return r;
  }

}
