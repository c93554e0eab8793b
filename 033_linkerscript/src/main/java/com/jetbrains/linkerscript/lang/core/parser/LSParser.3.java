package com.jetbrains.linkerscript.lang.core.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.jetbrains.linkerscript.lang.core.parser.LSParserUtil.*;
import static com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class LSParser implements PsiParser, LightPsiParser {

  private static boolean InputSectionDescriptionStmt_3_1(PsiBuilder b, int l) {
    // The depth argument l grows by one for each nested call, and the guard stops parsing once
    // nesting grows too deep.
    if (!recursion_guard_(b, l, "InputSectionDescriptionStmt_3_1")) return false;
    boolean r;
    // This is an _AND_ lookahead: it succeeds when the next token is '}' but leaves that token for
    // the caller to consume.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, RBRACE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !('}'|';'| Type |CONSTRUCTORS|CREATE_OBJECT_SYMBOLS|FILL|SORT|KEEP|HIDDEN|PROVIDE|PROVIDE_HIDDEN| LinkerScriptCommand | Wildcard)
  static boolean InputSectionDescription_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionDescription_recover")) return false;
    boolean r;
    // This is a _NOT_ predicate, so nothing is consumed; it returns true while the next token
    // cannot start a new description, and error recovery skips tokens until that changes.
    Marker m = enter_section_(b, l, _NOT_);
    // The fast consume calls below are safe only because the _NOT_ section rolls the lookahead
    // back whatever the result.
    r = !InputSectionDescription_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '}'|';'| Type |CONSTRUCTORS|CREATE_OBJECT_SYMBOLS|FILL|SORT|KEEP|HIDDEN|PROVIDE|PROVIDE_HIDDEN| LinkerScriptCommand | Wildcard
  private static boolean InputSectionDescription_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionDescription_recover_0")) return false;
    boolean r;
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
    Marker m = enter_section_(b, l, _NONE_, INPUT_SECTION_FLAG_VALUE, "<input section flag value>");
    // An integer is tried before a flag name; for example "0x4" or "-1" is taken as IntLiteral,
    // while "!SHF_WRITE" takes the second branch.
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
    // '!' is optional and the method always succeeds, so a bare flag name such as "SHF_ALLOC"
    // parses too.
    consumeToken(b, BANG);
    return true;
  }

  // InputSectionFlagValue | InputSectionFlagValue '&' InputSectionFlagValues
  public static boolean InputSectionFlagValues(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionFlagValues")) return false;
    boolean r;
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
    r = r && InputSectionFlagValues(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INPUT_SECTION_FLAGS '(' InputSectionFlagValues ')'
  static boolean InputSectionFlagsStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionFlagsStmt")) return false;
    // Returns early on any other token so no marker is opened for input that cannot match.
    if (!nextTokenIs(b, INPUT_SECTION_FLAGS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no pin: INPUT_SECTION_FLAGS and '(' must both be present, otherwise the whole
    // statement is rolled back.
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
    Marker m = enter_section_(b, l, _NONE_, INPUT_SECTION_RULE, "<input section rule>");
    r = CommonFile(b, l + 1);
    // Each alternative runs in its own section, so a failed one is rolled back and the next one
    // starts again at the same token. The order therefore decides which form wins when two share a
    // prefix such as "name(".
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
    // Both closing parentheses are required; the inner one closes SortKind and the outer one
    // closes the file pattern.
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
    r = InputSectionRuleWithFlag_0(b, l + 1);
    r = r && InputSectionRule(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // InputSectionFlagsStmt?
  private static boolean InputSectionRuleWithFlag_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRuleWithFlag_0")) return false;
    // The flags statement is optional, so a rule without INPUT_SECTION_FLAGS still parses.
    InputSectionFlagsStmt(b, l + 1);
    return true;
  }

  // (PP_DIRECTIVE | InputSectionRuleWithFlag)*
  static boolean InputSectionRules(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRules")) return false;
    int p;
    while (true) {
      p = current_position_(b);
      if (!InputSectionRules_0(b, l + 1)) break;
      // The loop stops when an iteration consumed nothing, so a rule that matches empty input
      // cannot spin forever. Zero rules is accepted, since the method always returns true.
      if (!empty_element_parsed_guard_(b, "InputSectionRules", p)) break;
    }
    return true;
  }

  // PP_DIRECTIVE | InputSectionRuleWithFlag
  private static boolean InputSectionRules_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionRules_0")) return false;
    boolean r;
    r = consumeToken(b, PP_DIRECTIVE);
    // A preprocessor directive is consumed as a single token between rules, so it does not break
    // the sequence.
    if (!r) r = InputSectionRuleWithFlag(b, l + 1);
    return r;
  }

  // ( PP_DIRECTIVE|ExcludeFileStmt| CommonFile | Identifier  | Wildcard)+ [COMMON]
  public static boolean InputSectionsList(PsiBuilder b, int l) {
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
      // Same no-progress guard as in a zero-or-more loop; at least one item is still required,
      // because r is false when the first item fails.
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
    if (!r) r = ExcludeFileStmt(b, l + 1);
    if (!r) r = CommonFile(b, l + 1);
    if (!r) r = Identifier(b, l + 1);
    if (!r) r = Wildcard(b, l + 1);
    return r;
  }

  // [COMMON]
  private static boolean InputSectionsList_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InputSectionsList_1")) return false;
    // COMMON is optional; this always succeeds even when the token is absent.
    consumeToken(b, COMMON);
    return true;
  }

  // INSERT (AFTER | BEFORE) Identifier ';'
  public static boolean InsertStmt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "InsertStmt")) return false;
    if (!nextTokenIs(b, INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INSERT_STMT, null);
    r = consumeToken(b, INSERT);
    p = r; // pin = 1
    // Because INSERT is pinned, a missing AFTER/BEFORE, name or ';' is reported as an error but
    // the statement is still built, and the method returns true so the caller does not backtrack.
    r = r && report_error_(b, InsertStmt_1(b, l + 1));
    r = p && report_error_(b, Identifier(b, l + 1)) && r;
    r = p && consumeToken(b, SEMI_COLON) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but broken statement count as parsed, which keeps later
    // statements from being misread.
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
    if (!recursion_guard_(b, l, "IntLiteral")) return false;
    boolean r;
    // If a sign is read but no INT follows, this section rolls the sign back so the caller can try
    // another alternative from the same token.
    Marker m = enter_section_(b);
    r = IntLiteral_0(b, l + 1);
    r = r && consumeToken(b, INT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('+'|'-'|'~')?
  private static boolean IntLiteral_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "IntLiteral_0")) return false;
    // The sign is optional; "42", "-42" and "~42" are all accepted.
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
    if (!nextTokenIs(b, KEEP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, KEEP, LPAR);
    // KEEP wraps a single rule, which may itself carry INPUT_SECTION_FLAGS.
    r = r && InputSectionRuleWithFlag(b, l + 1);
    r = r && consumeToken(b, RPAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // LENGTH '=' Expr
  public static boolean LengthAssignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LengthAssignment")) return false;
    if (!nextTokenIs(b, LENGTH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LengthAssignment and LengthExpr both begin with LENGTH; this one needs '=' next, so
    // "LENGTH(...)" fails here and is rolled back.
    r = consumeTokens(b, 0, LENGTH, ASSIGN);
    r = r && Expr(b, l + 1);
    // The node is typed LENGTH_ASSIGNMENT only on success; on failure the marker is rolled back
    // and no node remains.
    exit_section_(b, m, LENGTH_ASSIGNMENT, r);
    return r;
  }

  // LENGTH ParenLiteral
  public static boolean LengthExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LengthExpr")) return false;
    // The fast check is used because LENGTH must be the very next token for this form to apply.
    if (!nextTokenIsFast(b, LENGTH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, LENGTH);
    r = r && ParenLiteral(b, l + 1);
    exit_section_(b, m, LENGTH_EXPR, r);
    return r;
  }

}
