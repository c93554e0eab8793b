package com.jetbrains.cidr.meson.psi;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.io.Reader;

/**
 * The meson.build lexer behind {@link MesonLexer}. Line ends are EOL tokens outside brackets and white space inside
 * them; plain strings may hold {@code @name@} format references, f-strings {@code @name@} variable references;
 * {@code '''} strings are raw and may span lines; "not in" is one token; the end of the text gives one empty EOF token.
 * The state is the mode plus eight times the bracket depth.
 */
public class _MesonLexer implements FlexLexer {
  public static final int YYINITIAL = 0;
  private static final int STRING = 1, FSTRING = 2, RAW = 3, REF_ID = 4, REF_END = 5, FREF_ID = 6, FREF_END = 7;

  private CharSequence buf = "";
  private int end, tokenStart, tokenEnd, mode, depth;
  private boolean eofDone;

  public _MesonLexer(Reader in) { }

  @Override public void yybegin(int state) { mode = state & 7; depth = state >> 3; }

  @Override public int yystate() { return mode + (Math.min(depth, 1 << 20) << 3); }

  @Override public int getTokenStart() { return tokenStart; }

  @Override public int getTokenEnd() { return tokenEnd; }

  @Override public void reset(CharSequence buf, int start, int end, int initialState) {
    this.buf = buf;
    this.end = end;
    tokenStart = tokenEnd = start;
    eofDone = false;
    yybegin(initialState);
  }

  private char at(int i) { return i < end ? buf.charAt(i) : '\0'; }

  private static boolean idStart(char c) { return Character.isLetter(c) || c == '_'; }

  private static boolean idPart(char c) { return Character.isLetterOrDigit(c) || c == '_'; }

  private int idEnd(int i) {
    while (i < end && idPart(buf.charAt(i))) i++;
    return i;
  }

  /** Whether "@name@" starts at i. */
  private boolean reference(int i) {
    if (at(i) != '@' || !idStart(at(i + 1))) return false;
    int e = idEnd(i + 1);
    return at(e) == '@';
  }

  private IElementType token(int length, IElementType type) {
    tokenEnd = tokenStart + length;
    return type;
  }

  @Override public IElementType advance() {
    tokenStart = tokenEnd;
    int i = tokenStart;
    if (i >= end) {
      if (eofDone) return null;
      eofDone = true;
      mode = YYINITIAL;
      return token(0, MesonTokenTypes.EOF);
    }
    char c = buf.charAt(i);
    switch (mode) {
      case REF_ID:
      case FREF_ID:
        IElementType id = mode == REF_ID ? MesonTokenTypes.FORMAT_REFERENCE_ID : MesonTokenTypes.VARIABLE_REFERENCE_ID;
        mode = mode == REF_ID ? REF_END : FREF_END;
        return token(idEnd(i) - i, id);
      case REF_END:
      case FREF_END:
        mode = mode == REF_END ? STRING : FSTRING;
        return token(1, MesonTokenTypes.REFERENCE_END);
      case STRING:
      case FSTRING:
        return stringPiece(i, c);
      case RAW:
        if (c == '\'' && at(i + 1) == '\'' && at(i + 2) == '\'') {
          mode = YYINITIAL;
          return token(3, MesonTokenTypes.TRIPLE_QUOTE);
        }
        int r = i;
        while (r < end && !(buf.charAt(r) == '\'' && at(r + 1) == '\'' && at(r + 2) == '\'')) r++;
        return token(r - i, MesonTokenTypes.RAW_STRING_LITERAL);
      default:
        return code(i, c);
    }
  }

  private IElementType stringPiece(int i, char c) {
    if (c == '\'') {
      mode = YYINITIAL;
      return token(1, MesonTokenTypes.QUOTE);
    }
    if (c == '\n' || c == '\r') {
      // An unclosed string ends at the line end; the parser reports the missing quote.
      mode = YYINITIAL;
      return code(i, c);
    }
    if (reference(i)) {
      mode = mode == STRING ? REF_ID : FREF_ID;
      return token(1, MesonTokenTypes.REFERENCE_START);
    }
    int s = i;
    while (s < end) {
      char d = buf.charAt(s);
      if (d == '\'' || d == '\n' || d == '\r' || (s > i && reference(s))) break;
      s += d == '\\' && s + 1 < end && buf.charAt(s + 1) != '\n' ? 2 : 1;
    }
    return token(s - i, MesonTokenTypes.STRING_LITERAL);
  }

  private IElementType code(int i, char c) {
    if (c == '\n' || c == '\r') {
      int n = c == '\r' && at(i + 1) == '\n' ? 2 : 1;
      return token(n, depth > 0 ? TokenType.WHITE_SPACE : MesonTokenTypes.EOL);
    }
    if (c == ' ' || c == '\t' || c == '\f' || (c == '\\' && (at(i + 1) == '\n' || at(i + 1) == '\r'))) {
      int s = i;
      while (s < end) {
        char d = buf.charAt(s);
        if (d == ' ' || d == '\t' || d == '\f') s++;
        else if (d == '\\' && (at(s + 1) == '\n' || at(s + 1) == '\r')) s += at(s + 1) == '\r' && at(s + 2) == '\n' ? 3 : 2;
        else break;
      }
      return token(s - i, TokenType.WHITE_SPACE);
    }
    if (c == '#') {
      int s = i;
      while (s < end && buf.charAt(s) != '\n' && buf.charAt(s) != '\r') s++;
      return token(s - i, MesonTokenTypes.COMMENT);
    }
    if (c == '\'') {
      if (at(i + 1) == '\'' && at(i + 2) == '\'') {
        mode = RAW;
        return token(3, MesonTokenTypes.TRIPLE_QUOTE);
      }
      mode = STRING;
      return token(1, MesonTokenTypes.QUOTE);
    }
    if (c == 'f' && at(i + 1) == '\'') {
      mode = FSTRING;
      return token(2, MesonTokenTypes.FORMATTED_STRING_START);
    }
    if (idStart(c)) return word(i);
    if (Character.isDigit(c)) return number(i, c);
    switch (c) {
      case '(': depth++; return token(1, MesonTokenTypes.LPAR);
      case '[': depth++; return token(1, MesonTokenTypes.LBRA);
      case '{': depth++; return token(1, MesonTokenTypes.LCUR);
      case ')': depth = Math.max(0, depth - 1); return token(1, MesonTokenTypes.RPAR);
      case ']': depth = Math.max(0, depth - 1); return token(1, MesonTokenTypes.RBRA);
      case '}': depth = Math.max(0, depth - 1); return token(1, MesonTokenTypes.RCUR);
      case ',': return token(1, MesonTokenTypes.COMMA);
      case '.': return token(1, MesonTokenTypes.DOT);
      case ':': return token(1, MesonTokenTypes.DOUBLE_DOT);
      case '?': return token(1, MesonTokenTypes.QUESTION_MARK);
      case '*': return token(1, MesonTokenTypes.ASTERISK_OP);
      case '/': return token(1, MesonTokenTypes.SLASH_OP);
      case '%': return token(1, MesonTokenTypes.MODULO_OP);
      case '-': return token(1, MesonTokenTypes.MINUS_OP);
      case '+': return at(i + 1) == '=' ? token(2, MesonTokenTypes.ASSIGN_PLUS_OP) : token(1, MesonTokenTypes.PLUS_OP);
      case '=': return at(i + 1) == '=' ? token(2, MesonTokenTypes.EQ_OP) : token(1, MesonTokenTypes.ASSIGN_OP);
      case '!': return at(i + 1) == '=' ? token(2, MesonTokenTypes.NOT_EQ_OP) : token(1, TokenType.BAD_CHARACTER);
      case '<': return at(i + 1) == '=' ? token(2, MesonTokenTypes.LESS_OR_EQUAL_OP) : token(1, MesonTokenTypes.LESS_OP);
      case '>': return at(i + 1) == '=' ? token(2, MesonTokenTypes.GREATER_OR_EQUAL_OP) : token(1, MesonTokenTypes.GREATER_OP);
      default: return token(1, TokenType.BAD_CHARACTER);
    }
  }

  private IElementType word(int i) {
    int e = idEnd(i);
    String w = buf.subSequence(i, e).toString();
    switch (w) {
      case "if": return token(e - i, MesonTokenTypes.IF);
      case "elif": return token(e - i, MesonTokenTypes.ELIF);
      case "else": return token(e - i, MesonTokenTypes.ELSE);
      case "endif": return token(e - i, MesonTokenTypes.ENDIF);
      case "foreach": return token(e - i, MesonTokenTypes.FOREACH);
      case "endforeach": return token(e - i, MesonTokenTypes.ENDFOREACH);
      case "break": return token(e - i, MesonTokenTypes.BREAK);
      case "continue": return token(e - i, MesonTokenTypes.CONTINUE);
      case "true": return token(e - i, MesonTokenTypes.TRUE);
      case "false": return token(e - i, MesonTokenTypes.FALSE);
      case "and": return token(e - i, MesonTokenTypes.AND_OP);
      case "or": return token(e - i, MesonTokenTypes.OR_OP);
      case "in": return token(e - i, MesonTokenTypes.IN_OP);
      case "not": {
        int s = e;
        while (at(s) == ' ' || at(s) == '\t') s++;
        if (s > e && at(s) == 'i' && at(s + 1) == 'n' && !idPart(at(s + 2))) return token(s + 2 - i, MesonTokenTypes.NOTIN_OP);
        return token(e - i, MesonTokenTypes.NOT_OP);
      }
      default: return token(e - i, MesonTokenTypes.ID);
    }
  }

  private IElementType number(int i, char c) {
    int s = i + 1;
    char x = at(i + 1);
    if (c == '0' && (x == 'x' || x == 'X' || x == 'o' || x == 'O' || x == 'b' || x == 'B')) s = i + 2;
    while (s < end && Character.isLetterOrDigit(buf.charAt(s))) s++;
    return token(s - i, MesonTokenTypes.INTEGER_LITERAL);
  }
}
