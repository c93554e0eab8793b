package com.jetbrains.linkerscript.lang.core.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import static com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*;

/**
 * Lexer for GNU ld linker scripts, written by hand in the shape of a flex lexer so that LSLexer can
 * adapt it. Keywords are matched in upper case as ld spells them; the version-script words
 * "global", "local" and "extern" are lower case. Names may hold '-', '/' and a ':' that a name
 * follows (.note.gnu.build-id, elf64-x86-64, /lib/libc.so.6, i386:x86-64); a '/' starts one after a
 * space, '(' or ','. A name holding '*', '?' or '[' is a WILDCARD, a lone '?' is the conditional
 * operator, a lone '.' is the location counter, and '#' at the start of a line begins a
 * preprocessor line. In version scripts "global:" and "local:" are one token each, colon included.
 */
public class _LSLexer implements FlexLexer {
  public static final int YYINITIAL = 0;

  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();

  static {
    IElementType[] keywords = {
      ABSOLUTE, ADDR, AFTER, ALIGN, ALIGNOF, ASSERT, AS_NEEDED, AT, BEFORE, BYTE, COMMON, COMMONPAGESIZE, CONSTANT,
      CONSTRUCTORS, COPY, CREATE_OBJECT_SYMBOLS, DATA_SEGMENT_ALIGN, DATA_SEGMENT_END, DATA_SEGMENT_RELRO_END, DEFINED,
      ENTRY, EXCLUDE_FILE, EXTERN, FILEHDR, FILL, FLAGS, GROUP, HIDDEN, INCLUDE, INFO, INPUT, INPUT_SECTION_FLAGS,
      INSERT, KEEP, LENGTH, LOADADDR, LOG2CEIL, LONG, MAX, MAXPAGESIZE, MEMORY, MIN, NEXT, NOCROSSREFS, NOLOAD,
      ONLY_IF_RO, ONLY_IF_RW, ORIGIN, OUTPUT, OUTPUT_ARCH, OUTPUT_FORMAT, OVERLAY, PHDRS, PROVIDE, PROVIDE_HIDDEN,
      PT_DYNAMIC, PT_GNU_EH_FRAME, PT_GNU_RELRO, PT_GNU_STACK, PT_INTERP, PT_LOAD, PT_NOTE, PT_NULL,
      PT_OPENBSD_BOOTDATA, PT_OPENBSD_RANDOMIZE, PT_OPENBSD_WXNEEDED, PT_PHDR, PT_SHLIB, PT_TLS, QUAD, REGION_ALIAS,
      SEARCH_DIR, SECTIONS, SEGMENT_START, SHF_ALLOC, SHF_ARM_PURECODE, SHF_COMPRESSED, SHF_EXCLUDE, SHF_EXECINSTR,
      SHF_GROUP, SHF_INFO_LINK, SHF_LINK_ORDER, SHF_MERGE, SHF_OS_NONCONFORMING, SHF_STRINGS, SHF_TLS, SHF_WRITE,
      SHORT, SIZEOF, SIZEOF_HEADERS, SORT, SORT_BY_ALIGNMENT, SORT_BY_INIT_PRIORITY, SORT_BY_NAME, SORT_NONE,
      SUBALIGN, TARGET, VERSION
    };
    for (IElementType k : keywords) KEYWORDS.put(k.toString(), k);
    KEYWORDS.put("org", ORIGIN);
    KEYWORDS.put("len", LENGTH);
    KEYWORDS.put("extern", EXTERN_SPEC);
  }

  private static final String[] OPERATORS = {
    "<<=", ">>=", "<<", ">>", "<=", ">=", "==", "!=", "&&", "||", "+=", "-=", "*=", "/=", "&=", "|=", "::",
    "=", "+", "-", "*", "/", "%", "&", "|", "^", "~", "!", "<", ">", "?", ":", ";", ",", "(", ")", "{", "}", "[", "]"
  };

  private static final IElementType[] OPERATOR_TYPES = {
    LSHIFT_EQ, RSHIFT_EQ, LSHIFT, RSHIFT, LEQ, GEQ, EQ, NEQ, AMPAMP, OROR, PLUS_EQ, MINUS_EQ, MUL_EQ, DIV_EQ, AMP_EQ,
    OR_EQ, COLON,
    ASSIGN, PLUS, MINUS, MUL, DIV, MOD, AMP, BIT_OR, CIRC, TILDE, BANG, LT, GT, QUESTION, COLON, SEMI_COLON, COMMA,
    LPAR, RPAR, LBRACE, RBRACE, LBRACK, RBRACK
  };

  private CharSequence buffer = "";
  private int end;
  private int tokenStart;
  private int tokenEnd;
  private int state = YYINITIAL;

  public _LSLexer() { }

  public _LSLexer(java.io.Reader in) { }

  @Override public void yybegin(int newState) { state = newState; }

  @Override public int yystate() { return state; }

  @Override public int getTokenStart() { return tokenStart; }

  @Override public int getTokenEnd() { return tokenEnd; }

  @Override public void reset(CharSequence buf, int start, int end, int initialState) {
    buffer = buf;
    this.end = end;
    tokenStart = tokenEnd = start;
    state = initialState;
  }

  private char at(int i) { return i < end ? buffer.charAt(i) : '\0'; }

  private static boolean nameStart(char c) { return Character.isLetter(c) || c == '_' || c == '.' || c == '$'; }

  private static boolean namePart(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$' || c == '*' || c == '?' || c == '[' || c == ']' ||
           c == '-' || c == '/';
  }

  private boolean atLineStart(int i) {
    for (int j = i - 1; j >= 0; j--) {
      char c = buffer.charAt(j);
      if (c == '\n') return true;
      if (c != ' ' && c != '\t') return false;
    }
    return true;
  }

  private boolean startsWith(int i, String s) {
    if (i + s.length() > end) return false;
    for (int k = 0; k < s.length(); k++) if (buffer.charAt(i + k) != s.charAt(k)) return false;
    return true;
  }

  @Override public IElementType advance() {
    tokenStart = tokenEnd;
    int i = tokenStart;
    if (i >= end) return null;
    char c = buffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < end && Character.isWhitespace(buffer.charAt(i))) i++;
      return token(i, TokenType.WHITE_SPACE);
    }
    if (startsWith(i, "/*")) {
      int close = buffer.toString().indexOf("*/", i + 2);
      return token(close < 0 || close + 2 > end ? end : close + 2, BLOCK_COMMENT);
    }
    if (startsWith(i, "/DISCARD/")) return token(i + 9, DISCARD);
    if (c == '#' && atLineStart(i)) {
      while (i < end && buffer.charAt(i) != '\n') i += buffer.charAt(i) == '\\' && at(i + 1) == '\n' ? 2 : 1;
      return token(i, PP_DIRECTIVE);
    }
    if (c == '"') {
      i++;
      while (i < end && buffer.charAt(i) != '"' && buffer.charAt(i) != '\n') i++;
      return token(i < end && buffer.charAt(i) == '"' ? i + 1 : i, STRING_LITERAL);
    }
    if (Character.isDigit(c)) {
      while (i < end && Character.isLetterOrDigit(buffer.charAt(i))) i++;
      return token(i, INT);
    }
    // "*(" before COMMON is one token, as the grammar's common-symbol rule matches it by text.
    if (c == '*' && at(i + 1) == '(') {
      int j = i + 2;
      while (j < end && Character.isWhitespace(buffer.charAt(j))) j++;
      if (startsWith(j, "COMMON") && !namePart(at(j + 6))) return token(i + 2, MUL);
    }
    if (nameStart(c) || (c == '*' || c == '?') && namePart(at(i + 1)) ||
        c == '/' && nameStart(at(i + 1)) && (i == 0 || " \t\n(,".indexOf(buffer.charAt(i - 1)) >= 0)) {
      int j = i + 1;
      while (j < end && (namePart(buffer.charAt(j)) && !startsWith(j, "/*") ||
             buffer.charAt(j) == ':' && nameStart(at(j + 1)) && !startsWith(i, "global:") && !startsWith(i, "local:"))) j++;
      String text = buffer.subSequence(i, j).toString();
      if (text.equals(".")) return token(j, DOT);
      if (text.indexOf('*') >= 0 || text.indexOf('?') >= 0 || text.indexOf('[') >= 0) return token(j, WILDCARD);
      if (text.equals("global") || text.equals("local")) {
        int k = j;
        while (k < end && (buffer.charAt(k) == ' ' || buffer.charAt(k) == '\t')) k++;
        if (at(k) == ':' && at(k + 1) != ':') return token(k + 1, text.equals("global") ? GLOBAL : LOCAL);
      }
      IElementType keyword = KEYWORDS.get(text);
      return token(j, keyword != null ? keyword : IDENTIFIER);
    }
    for (int k = 0; k < OPERATORS.length; k++) {
      if (startsWith(i, OPERATORS[k])) return token(i + OPERATORS[k].length(), OPERATOR_TYPES[k]);
    }
    return token(i + 1, TokenType.BAD_CHARACTER);
  }

  private IElementType token(int tokenEnd, IElementType type) {
    this.tokenEnd = tokenEnd;
    return type;
  }
}
