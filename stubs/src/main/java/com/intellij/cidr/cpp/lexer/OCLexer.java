// Stand-in for the C/C++ engine's OCLexer: a plain C/C++ lexer giving whitespace, comments, literals, identifiers,
// keywords and punctuators, enough for callers that walk the tokens of a text.
package com.intellij.cidr.cpp.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.lexer.OCLexerSettings;
import com.jetbrains.cidr.lang.parser.OCPunctuatorElementType;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OCLexer extends Lexer {
  private static final IElementType LINE_CONTINUATION = new IElementType("LINE_CONTINUATION", null);

  private static final List<String> C_KEYWORDS = List.of(
    "auto", "break", "case", "char", "const", "continue", "default", "do", "double", "else", "enum", "extern", "float",
    "for", "goto", "if", "inline", "int", "long", "register", "restrict", "return", "short", "signed", "sizeof", "static",
    "struct", "switch", "typedef", "union", "unsigned", "void", "while", "_Alignas", "_Alignof", "_Complex", "_Generic",
    "_Noreturn", "_Static_assert", "_Thread_local");
  private static final List<String> CPP_KEYWORDS = List.of(
    "alignas", "alignof", "and", "and_eq", "bitand", "bitor", "bool", "catch", "class", "compl", "concept", "consteval",
    "constexpr", "constinit", "const_cast", "decltype", "delete", "dynamic_cast", "explicit", "export", "false", "friend",
    "mutable", "namespace", "new", "noexcept", "not", "not_eq", "nullptr", "operator", "or", "or_eq", "private",
    "protected", "public", "reinterpret_cast", "requires", "static_assert", "static_cast", "template", "this",
    "thread_local", "throw", "true", "try", "typeid", "typename", "using", "virtual", "wchar_t", "xor", "xor_eq");
  private static final List<String> PUNCTUATORS = List.of(
    "...", "<<=", ">>=", "->*", "<=>", "::", "->", "++", "--", "<<", ">>", "<=", ">=", "==", "!=", "&&", "||", "+=", "-=",
    "*=", "/=", "%=", "&=", "|=", "^=", "##", ".*",
    "{", "}", "[", "]", "(", ")", "<", ">", ";", ":", ",", ".", "?", "!", "~", "+", "-", "*", "/", "%", "^", "&", "|",
    "=", "#", "@");
  private static final Map<String, IElementType> KEYWORD_TYPES = new ConcurrentHashMap<>();
  private static final Map<String, OCPunctuatorElementType> PUNCTUATOR_TYPES = new HashMap<>();

  static {
    for (OCPunctuatorElementType t : List.of(OCTokenTypes.LBRACKET, OCTokenTypes.RBRACKET, OCTokenTypes.LPAR,
                                             OCTokenTypes.RPAR, OCTokenTypes.COMMA, OCTokenTypes.COLON)) {
      PUNCTUATOR_TYPES.put(t.getName(), t);
    }
    for (String p : PUNCTUATORS) PUNCTUATOR_TYPES.computeIfAbsent(p, OCPunctuatorElementType::new);
  }

  private final Set<String> myKeywords = new HashSet<>(C_KEYWORDS);
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  public OCLexer(OCLexerSettings settings) {
    if (settings.getLanguageKind() != CLanguageKind.C) myKeywords.addAll(CPP_KEYWORDS);
    if (settings.isMsvcExtensionsAllowed()) myKeywords.addAll(List.of("__declspec", "__int8", "__int16", "__int32", "__int64", "__forceinline"));
    if (settings.isGccAutoTypeAllowed()) myKeywords.add("__auto_type");
    if (settings.isNullabilityKeywordsAllowed()) myKeywords.addAll(List.of("_Nonnull", "_Nullable", "_Null_unspecified"));
    if (settings.isAvailabilityExpressionAllowed()) myKeywords.add("__builtin_available");
  }

  @Override public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    advance();
  }

  @Override public int getState() { return 0; }

  @Override public IElementType getTokenType() { return myTokenType; }

  @Override public int getTokenStart() { return myTokenStart; }

  @Override public int getTokenEnd() { return myTokenEnd; }

  @Override public CharSequence getBufferSequence() { return myBuffer; }

  @Override public int getBufferEnd() { return myEnd; }

  @Override public void advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    int i = myTokenStart;
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      finish(i, TokenType.WHITE_SPACE);
    }
    else if (c == '\\' && (startsWith(i + 1, "\n") || startsWith(i + 1, "\r\n"))) {
      finish(i + (myBuffer.charAt(i + 1) == '\r' ? 3 : 2), LINE_CONTINUATION);
    }
    else if (startsWith(i, "//")) {
      while (i < myEnd && myBuffer.charAt(i) != '\n') i += myBuffer.charAt(i) == '\\' && i + 1 < myEnd ? 2 : 1;
      if (i > myEnd) i = myEnd;
      finish(i, OCTokenTypes.EOL_COMMENT);
    }
    else if (startsWith(i, "/*")) {
      int close = indexOf("*/", i + 2);
      finish(close < 0 ? myEnd : close + 2, OCTokenTypes.BLOCK_COMMENT);
    }
    else if (isIdentifierStart(c)) {
      int j = i;
      while (j < myEnd && isIdentifierPart(myBuffer.charAt(j))) j++;
      String word = myBuffer.subSequence(i, j).toString();
      if (j < myEnd && (myBuffer.charAt(j) == '"' || myBuffer.charAt(j) == '\'') && isLiteralPrefix(word, myBuffer.charAt(j))) {
        if (word.endsWith("R") && myBuffer.charAt(j) == '"') finish(rawStringEnd(j), OCTokenTypes.STRING_LITERAL);
        else quoted(j, myBuffer.charAt(j));
      }
      else {
        finish(j, keywordType(word));
      }
    }
    else if (c == '"' || c == '\'') {
      quoted(i, c);
    }
    else if (Character.isDigit(c) || c == '.' && i + 1 < myEnd && Character.isDigit(myBuffer.charAt(i + 1))) {
      int j = i + 1;
      while (j < myEnd) {
        char d = myBuffer.charAt(j);
        char prev = myBuffer.charAt(j - 1);
        if (isIdentifierPart(d) || d == '.' || d == '\'' && j + 1 < myEnd && isIdentifierPart(myBuffer.charAt(j + 1)) ||
            (d == '+' || d == '-') && "eEpP".indexOf(prev) >= 0) {
          j++;
        }
        else break;
      }
      finish(j, OCTokenTypes.NUMBER);
    }
    else {
      for (int len = 3; len >= 1; len--) {
        if (i + len > myEnd) continue;
        OCPunctuatorElementType type = PUNCTUATOR_TYPES.get(myBuffer.subSequence(i, i + len).toString());
        if (type != null) {
          finish(i + len, type);
          return;
        }
      }
      finish(i + 1, TokenType.BAD_CHARACTER);
    }
  }

  private void finish(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }

  /** A string or character literal from the quote at [quoteAt]: up to the closing quote or the end of the line. */
  private void quoted(int quoteAt, char quote) {
    int j = quoteAt + 1;
    while (j < myEnd) {
      char d = myBuffer.charAt(j);
      if (d == '\\' && j + 1 < myEnd) { j += 2; continue; }
      if (d == '\n') break;
      j++;
      if (d == quote) break;
    }
    finish(Math.min(j, myEnd), quote == '"' ? OCTokenTypes.STRING_LITERAL : OCTokenTypes.CHARACTER_LITERAL);
  }

  /** The end of a raw string R"delim( ... )delim" whose quote is at [quoteAt]. */
  private int rawStringEnd(int quoteAt) {
    int paren = quoteAt + 1;
    while (paren < myEnd && myBuffer.charAt(paren) != '(' && paren - quoteAt <= 17) paren++;
    if (paren >= myEnd || myBuffer.charAt(paren) != '(') return paren;
    String close = ")" + myBuffer.subSequence(quoteAt + 1, paren) + "\"";
    int at = indexOf(close, paren + 1);
    return at < 0 ? myEnd : at + close.length();
  }

  private IElementType keywordType(String word) {
    switch (word) {
      case "__attribute__": case "__attribute": return OCTokenTypes.__ATTRIBUTE_KEYWORD;
      case "asm": case "__asm": case "__asm__": return OCTokenTypes.__ASM_KEYWORD;
      case "volatile": case "__volatile": case "__volatile__": return OCTokenTypes.VOLATILE_KEYWORD;
      default:
        if (!myKeywords.contains(word)) return OCTokenTypes.IDENTIFIER;
        return KEYWORD_TYPES.computeIfAbsent(word, w -> new IElementType(w.toUpperCase() + "_KEYWORD", null));
    }
  }

  private static boolean isLiteralPrefix(String word, char quote) {
    switch (word) {
      case "L": case "u": case "U": case "u8": return true;
      case "R": case "LR": case "uR": case "UR": case "u8R": return quote == '"';
      default: return false;
    }
  }

  private static boolean isIdentifierStart(char c) { return Character.isLetter(c) || c == '_' || c == '$'; }

  private static boolean isIdentifierPart(char c) { return Character.isLetterOrDigit(c) || c == '_' || c == '$'; }

  private boolean startsWith(int at, String s) {
    if (at + s.length() > myEnd) return false;
    for (int k = 0; k < s.length(); k++) if (myBuffer.charAt(at + k) != s.charAt(k)) return false;
    return true;
  }

  private int indexOf(String s, int from) {
    for (int k = from; k + s.length() <= myEnd; k++) if (startsWith(k, s)) return k;
    return -1;
  }
}
