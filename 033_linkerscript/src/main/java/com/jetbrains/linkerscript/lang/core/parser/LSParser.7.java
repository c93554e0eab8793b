package com.jetbrains.linkerscript.lang.core.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;

import static com.jetbrains.linkerscript.lang.core.parser.LSParserUtil.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class LSParser implements PsiParser, LightPsiParser {

  public static boolean PrimaryExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PrimaryExpr")) return false;
    boolean r;
    // Alternatives are tried in order and the first match wins. Reordering them can change which
    // node a token sequence produces.
    Marker m = enter_section_(b, l, _COLLAPSE_, LSElementTypes.PRIMARY_EXPR, "<primary expr>");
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
    if (!r) r = consumeTokenFast(b, LSElementTypes.DOT);
    // Literals and identifiers come after every keyword form, so a keyword-led expression is
    // matched by its own rule first.
    if (!r) r = IntLiteral(b, l + 1);
    if (!r) r = Identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean ProvideExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ProvideExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.PROVIDE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PROVIDE and the opening parenthesis must both be present. The symbol assignment inside is
    // parsed by SymbolAssignment.
    r = consumeTokens(b, 0, LSElementTypes.PROVIDE, LSElementTypes.LPAR);
    r = r && SymbolAssignment(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.PROVIDE_EXPR, r);
    return r;
  }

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

  public static boolean RegionAliasCommand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "RegionAliasCommand")) return false;
    if (!nextTokenIs(b, LSElementTypes.REGION_ALIAS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.REGION_ALIAS, LSElementTypes.LPAR);
    // The two identifiers are separated by a comma.
    r = r && Identifier(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.COMMA);
    r = r && Identifier(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.REGION_ALIAS_COMMAND, r);
    return r;
  }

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

  public static boolean SectionAddressType(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionAddressType")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.SECTION_ADDRESS_TYPE, "<section address type>");
    // SectionDirective comes first because its "(" could also open a parenthesised Expr. Checked
    // first, "(NOLOAD)" becomes a directive and not an expression.
    r = SectionDirective(b, l + 1);
    // Expression followed by a directive must come before a bare Expr, or the bare Expr would
    // match and leave the directive unparsed.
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
    // Fails as a whole, so tokens taken by a matched Expr with no directive after it are given
    // back for the next alternative.
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean SectionCommandsBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionCommandsBody")) return false;
    if (!nextTokenIs(b, LSElementTypes.LBRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, LSElementTypes.LBRACE);
    // Once the opening brace is consumed the body counts as matched, so a missing statement list
    // or closing brace is reported as an error instead of failing the enclosing SECTIONS command.
    p = r; // pin = 1
    r = r && report_error_(b, SectionStmtList(b, l + 1));
    r = p && consumeToken(b, LSElementTypes.RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    // True whenever the brace was seen, even if the rest was malformed.
    return r || p;
  }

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
    r = consumeToken(b, LSElementTypes.NOLOAD);
    if (!r) r = consumeToken(b, LSElementTypes.COPY);
    if (!r) r = consumeToken(b, LSElementTypes.INFO);
    if (!r) r = consumeToken(b, LSElementTypes.OVERLAY);
    return r;
  }

  public static boolean SectionStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionStmt")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.SECTION_STMT, "<section stmt>");
    // A preprocessor directive is accepted wherever a section statement may appear.
    r = consumeToken(b, LSElementTypes.PP_DIRECTIVE);
    if (!r) r = OverlayStmt(b, l + 1);
    if (!r) r = IncludeCommand(b, l + 1);
    if (!r) r = AssertExpr(b, l + 1);
    if (!r) r = AssignmentExpr(b, l + 1);
    if (!r) r = OutputSectionDescription(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean SectionStmtList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionStmtList")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (SectionStmt_with_recover(b, l + 1) && empty_element_parsed_guard_(b, "SectionStmtList", c));
    // Always succeeds, so SECTIONS { } is valid.
    return true;
  }

  static boolean SectionStmt_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionStmt_recover")) return false;
    boolean r;
    // Succeeds while the next token is not a synchronisation token, so recovery skips up to one of
    // them and leaves it for the next statement.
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
    // Top-level command starts also end recovery, so a missing closing brace does not swallow the
    // commands that follow.
    if (!r) r = LinkerScriptCommand_first(b, l + 1);
    return r;
  }

  static boolean SectionStmt_with_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SectionStmt_with_recover")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // A not-predicate that consumes nothing. It fails only at a closing brace or end of file,
    // which ends the statement list there.
    r = SectionStmt_with_recover_0(b, l + 1);
    // Pinned on that predicate: anywhere else a statement is expected, so bad input produces an
    // error and recovery rather than a silent stop.
    p = r; // pin = 1
    r = r && report_error_(b, SectionStmt(b, l + 1));
    r = p && SectionStmt_with_recover_2(b, l + 1) && r;
    // On error, tokens are skipped until SectionStmt_recover sees a token that can close or start
    // a statement.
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
    // The trailing semicolon is optional, and its absence is never an error.
    consumeToken(b, LSElementTypes.SEMI_COLON);
    return true;
  }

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
    // An INSERT statement after the closing brace is optional, and its result is ignored.
    InsertStmt(b, l + 1);
    return true;
  }

  public static boolean SegmentStartExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SegmentStartExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.SEGMENT_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, LSElementTypes.SEGMENT_START, LSElementTypes.LPAR);
    // Segment name, then a comma, then the default-value expression.
    r = r && Identifier(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.COMMA);
    r = r && Expr(b, l + 1);
    r = r && consumeToken(b, LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.SEGMENT_START_EXPR, r);
    return r;
  }

  public static boolean SizeofExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SizeofExpr")) return false;
    if (!nextTokenIsFast(b, LSElementTypes.SIZEOF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LSElementTypes.SIZEOF);
    // The operand must be in the form ParenLiteral accepts. A bare name after SIZEOF does not
    // match.
    r = r && ParenLiteral(b, l + 1);
    exit_section_(b, m, LSElementTypes.SIZEOF_EXPR, r);
    return r;
  }

  public static boolean SortKind(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SortKind")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LSElementTypes.SORT_KIND, "<sort kind>");
    // SORT here is a lone token. SortStmt is the separate rule that needs the parenthesised
    // CONSTRUCTORS form.
    r = consumeToken(b, LSElementTypes.SORT);
    if (!r) r = consumeToken(b, LSElementTypes.SORT_BY_NAME);
    if (!r) r = consumeToken(b, LSElementTypes.SORT_BY_ALIGNMENT);
    if (!r) r = consumeToken(b, LSElementTypes.SORT_BY_INIT_PRIORITY);
    if (!r) r = consumeToken(b, LSElementTypes.SORT_NONE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean SortStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SortStmt")) return false;
    if (!nextTokenIs(b, LSElementTypes.SORT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Matches only the exact sequence SORT ( CONSTRUCTORS ). A partial match fails and consumes
    // nothing.
    r = consumeTokens(b, 0, LSElementTypes.SORT, LSElementTypes.LPAR, LSElementTypes.CONSTRUCTORS,
                      LSElementTypes.RPAR);
    exit_section_(b, m, LSElementTypes.SORT_STMT, r);
    return r;
  }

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

}
