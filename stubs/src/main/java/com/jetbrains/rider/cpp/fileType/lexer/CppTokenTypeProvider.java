// Stand-in for the frontend's C++ token provider: a plain highlighting lexer of C and C++ text (comments, literals,
// keywords by kind, directives, header paths, brackets and operators).
package com.jetbrains.rider.cpp.fileType.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageStandard;
import java.util.Set;

public final class CppTokenTypeProvider {
  private CppTokenTypeProvider() { }

  private static final Set<String> CONTROL_FLOW = Set.of("if", "else", "for", "while", "do", "switch", "case", "default", "try", "catch");
  private static final Set<String> CONTROL_TRANSFER = Set.of("return", "break", "continue", "goto", "throw", "co_return", "co_yield", "co_await");
  private static final Set<String> BUILTIN_TYPES = Set.of("void", "bool", "char", "char8_t", "char16_t", "char32_t", "wchar_t", "short", "int",
    "long", "float", "double", "signed", "unsigned", "auto", "_Bool");
  private static final Set<String> OTHER = Set.of("alignas", "alignof", "asm", "class", "concept", "const", "consteval", "constexpr", "constinit",
    "const_cast", "decltype", "delete", "dynamic_cast", "enum", "explicit", "export", "extern", "false", "friend", "inline", "mutable",
    "namespace", "new", "noexcept", "nullptr", "operator", "private", "protected", "public", "register", "reinterpret_cast", "requires",
    "sizeof", "static", "static_assert", "static_cast", "struct", "template", "thread_local", "true", "typedef", "typeid", "typename",
    "union", "using", "virtual", "volatile", "override", "final", "restrict");

  public static Lexer createDefaultRadlerHighlightingLexer(OCLanguageKind languageKind, OCLanguageStandard languageStandard) {
    return new HighlightingLexer();
  }

  private static final class HighlightingLexer extends Lexer {
    private CharSequence buffer = "";
    private int end;
    private int tokenStart;
    private int tokenEnd;
    private IElementType tokenType;
    private boolean afterInclude;

    @Override public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
      this.buffer = buffer;
      this.end = endOffset;
      this.tokenEnd = startOffset;
      this.afterInclude = false;
      advance();
    }

    @Override public int getState() { return 0; }

    @Override public IElementType getTokenType() { return tokenType; }

    @Override public int getTokenStart() { return tokenStart; }

    @Override public int getTokenEnd() { return tokenEnd; }

    @Override public CharSequence getBufferSequence() { return buffer; }

    @Override public int getBufferEnd() { return end; }

    private char at(int i) { return i < end ? buffer.charAt(i) : '\0'; }

    @Override public void advance() {
      tokenStart = tokenEnd;
      if (tokenStart >= end) {
        tokenType = null;
        return;
      }
      int i = tokenStart;
      char c = at(i);
      if (Character.isWhitespace(c)) {
        while (i < end && Character.isWhitespace(at(i))) {
          if (at(i) == '\n') afterInclude = false;
          i++;
        }
        finish(i, TokenType.WHITE_SPACE);
        return;
      }
      if (c == '/' && at(i + 1) == '/') {
        boolean doc = at(i + 2) == '/' || at(i + 2) == '!';
        while (i < end && at(i) != '\n') i++;
        finish(i, doc ? CppTokenTypes.DOXYGEN_EOL_COMMENT : CppTokenTypes.EOL_COMMENT);
        return;
      }
      if (c == '/' && at(i + 1) == '*') {
        boolean doc = (at(i + 2) == '*' && at(i + 3) != '/') || at(i + 2) == '!';
        i += 2;
        while (i < end && !(at(i) == '*' && at(i + 1) == '/')) i++;
        finish(Math.min(i + 2, end), doc ? CppTokenTypes.DOXYGEN_BLOCK_COMMENT : CppTokenTypes.BLOCK_COMMENT);
        return;
      }
      if (c == '#') {
        i++;
        while (at(i) == ' ' || at(i) == '\t') i++;
        int nameStart = i;
        while (Character.isLetter(at(i))) i++;
        String name = buffer.subSequence(nameStart, i).toString();
        afterInclude = name.equals("include") || name.equals("include_next") || name.equals("import");
        finish(i, CppTokenTypes.DIRECTIVE);
        return;
      }
      if (afterInclude && (c == '<' || c == '"')) {
        char close = c == '<' ? '>' : '"';
        i++;
        while (i < end && at(i) != close && at(i) != '\n') i++;
        afterInclude = false;
        finish(Math.min(i + 1, end), CppTokenTypes.HEADER_PATH_LITERAL);
        return;
      }
      if (c == 'R' && at(i + 1) == '"') {
        int delimiterStart = i + 2;
        int open = delimiterStart;
        while (open < end && at(open) != '(') open++;
        String closing = ")" + buffer.subSequence(delimiterStart, Math.min(open, end)) + "\"";
        int close = buffer.toString().indexOf(closing, open);
        finish(close < 0 || close >= end ? end : close + closing.length(), CppTokenTypes.RAW_STRING_LITERAL);
        return;
      }
      if (c == '"' || c == '\'') {
        i++;
        while (i < end && at(i) != c && at(i) != '\n') i += at(i) == '\\' ? 2 : 1;
        finish(Math.min(i + 1, end), c == '"' ? CppTokenTypes.STRING_LITERAL : CppTokenTypes.CHARACTER_LITERAL);
        return;
      }
      if (Character.isDigit(c) || (c == '.' && Character.isDigit(at(i + 1)))) {
        boolean isFloat = false;
        boolean hex = c == '0' && (at(i + 1) == 'x' || at(i + 1) == 'X');
        while (i < end) {
          char d = at(i);
          if (d == '.') isFloat = true;
          else if (!hex && (d == 'e' || d == 'E') && (at(i + 1) == '+' || at(i + 1) == '-')) { isFloat = true; i++; }
          else if (!(Character.isLetterOrDigit(d) || d == '\'')) break;
          i++;
        }
        finish(i, isFloat ? CppTokenTypes.FLOAT_LITERAL : CppTokenTypes.INTEGER_LITERAL);
        return;
      }
      if (Character.isJavaIdentifierStart(c)) {
        while (i < end && Character.isJavaIdentifierPart(at(i))) i++;
        String word = buffer.subSequence(tokenStart, i).toString();
        IElementType type = word.equals("this") ? CppTokenTypes.THIS_CPP_KEYWORD
          : CONTROL_FLOW.contains(word) ? CppTokenTypes.CONTROL_FLOW_KEYWORD
          : CONTROL_TRANSFER.contains(word) ? CppTokenTypes.CONTROL_TRANSFER_KEYWORD
          : BUILTIN_TYPES.contains(word) ? CppTokenTypes.BUILTIN_TYPE_KEYWORD
          : OTHER.contains(word) ? CppTokenTypes.OTHER_KEYWORD
          : CppTokenTypes.IDENTIFIER;
        finish(i, type);
        return;
      }
      IElementType punctuation = switch (c) {
        case '(' -> CppTokenTypes.LPAR;
        case ')' -> CppTokenTypes.RPAR;
        case '{' -> CppTokenTypes.LBRACE;
        case '}' -> CppTokenTypes.RBRACE;
        case '[' -> CppTokenTypes.LBRACKET;
        case ']' -> CppTokenTypes.RBRACKET;
        case ',' -> CppTokenTypes.COMMA;
        case '.' -> CppTokenTypes.DOT;
        case ';' -> CppTokenTypes.SEMICOLON;
        default -> null;
      };
      if (punctuation != null) {
        finish(i + 1, punctuation);
        return;
      }
      if ("+-*/%=<>!&|^~?:".indexOf(c) >= 0) {
        while (i < end && "+-*/%=<>!&|^~?:".indexOf(at(i)) >= 0 && !(at(i) == '/' && (at(i + 1) == '/' || at(i + 1) == '*'))) i++;
        finish(i, CppTokenTypes.OPERATOR);
        return;
      }
      finish(i + 1, TokenType.BAD_CHARACTER);
    }

    private void finish(int tokenEnd, IElementType type) {
      this.tokenEnd = Math.max(tokenEnd, tokenStart + 1);
      this.tokenType = type;
    }
  }
}
