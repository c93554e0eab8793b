// Stand-in for the C++ language engine's CachingLexer: a plain C++ tokenizer whose tokens are kept, so the
// caller can find the token at an offset and step back and forth. Literals left open end at the line's end.
package com.intellij.resharper.cpp.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.*;

public class CachingLexer extends Lexer {
  private static final Set<String> PREFIXES = Set.of("u8", "u", "U", "L", "R", "u8R", "uR", "UR", "LR");
  private static final Set<String> INCLUDES = Set.of("include", "include_next", "import");
  private CharSequence buffer = "";
  private int bufferEnd;
  private final List<IElementType> types = new ArrayList<>();
  private final List<int[]> ranges = new ArrayList<>();
  private int index;

  public CachingLexer(CharSequence text) { start(text, 0, text.length(), 0); }

  @Override public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    this.buffer = buffer;
    bufferEnd = endOffset;
    types.clear();
    ranges.clear();
    int i = startOffset;
    while (i < endOffset) i = token(i);
    index = 0;
  }

  private void add(IElementType type, int start, int end) {
    types.add(type);
    ranges.add(new int[]{start, end});
  }

  private char at(int i) { return i < bufferEnd ? buffer.charAt(i) : '\0'; }

  private static boolean identChar(char c) { return Character.isLetterOrDigit(c) || c == '_'; }

  private int lineEnd(int i) {
    while (i < bufferEnd && at(i) != '\n' && at(i) != '\r') i++;
    return i;
  }

  private boolean atLineStart(int i) {
    while (i > 0 && (at(i - 1) == ' ' || at(i - 1) == '\t')) i--;
    return i == 0 || at(i - 1) == '\n' || at(i - 1) == '\r';
  }

  private int token(int i) {
    char c = at(i);
    if (c == '\r' && at(i + 1) == '\n') { add(NEW_LINE, i, i + 2); return i + 2; }
    if (c == '\n' || c == '\r') { add(NEW_LINE, i, i + 1); return i + 1; }
    if (c == ' ' || c == '\t' || c == '\f') {
      int j = i;
      while (at(j) == ' ' || at(j) == '\t' || at(j) == '\f') j++;
      add(WHITESPACE, i, j);
      return j;
    }
    if (c == '/' && at(i + 1) == '/') { int j = lineEnd(i); add(END_OF_LINE_COMMENT, i, j); return j; }
    if (c == '/' && at(i + 1) == '*') {
      int j = i + 2;
      while (j < bufferEnd && !(at(j) == '*' && at(j + 1) == '/')) j++;
      j = Math.min(j + 2, bufferEnd);
      add(C_STYLE_COMMENT, i, j);
      return j;
    }
    if (c == '#' && atLineStart(i)) {
      int j = i + 1;
      while (at(j) == ' ' || at(j) == '\t') j++;
      int nameStart = j;
      while (identChar(at(j))) j++;
      add(PP_DIRECTIVE, i, j);
      if (INCLUDES.contains(buffer.subSequence(nameStart, j).toString())) {
        int end = lineEnd(j);
        if (end > j) add(INCLUDE_DIRECTIVE_CONTENT, j, end);
        return end;
      }
      return j;
    }
    if (Character.isDigit(c) || c == '.' && Character.isDigit(at(i + 1))) {
      int j = i + 1;
      while (identChar(at(j)) || at(j) == '.' || at(j) == '\'' && identChar(at(j + 1)) ||
             (at(j) == '+' || at(j) == '-') && "eEpP".indexOf(at(j - 1)) >= 0) j++;
      add(NUMERIC_LITERAL, i, j);
      return j;
    }
    if (identChar(c)) {
      int j = i;
      while (identChar(at(j))) j++;
      String word = buffer.subSequence(i, j).toString();
      if ((at(j) == '"' || at(j) == '\'') && PREFIXES.contains(word)) return literal(i, j, word.endsWith("R"));
      add(IDENTIFIER, i, j);
      return j;
    }
    if (c == '"' || c == '\'') return literal(i, i, false);
    if (c == '-' && at(i + 1) == '>' || (c == '<' || c == '>') && at(i + 1) == '=') { add(OPERATOR, i, i + 2); return i + 2; }
    IElementType type = switch (c) {
      case '{' -> LBRACE;
      case '}' -> RBRACE;
      case '[' -> LBRACKET;
      case ']' -> RBRACKET;
      case '(' -> LPAR;
      case ')' -> RPAR;
      case '<' -> LT;
      case '>' -> GT;
      case ';' -> SEMICOLON;
      case ',' -> COMMA;
      default -> "+-*/%=!&|^~?:.".indexOf(c) >= 0 ? OPERATOR : UNKNOWN_TOKEN;
    };
    add(type, i, i + 1);
    return i + 1;
  }

  /** A string or character literal from [start], its quote at [quote]; an unclosed one ends at the line's end. */
  private int literal(int start, int quote, boolean raw) {
    char q = at(quote);
    IElementType type = q == '"' ? STRING_LITERAL : CHARACTER_LITERAL;
    int j = quote + 1;
    if (raw) {
      int open = j;
      while (j < bufferEnd && at(j) != '(' && at(j) != '\n') j++;
      String close = ")" + buffer.subSequence(open, j) + "\"";
      int found = buffer.subSequence(0, bufferEnd).toString().indexOf(close, j);
      j = found < 0 ? lineEnd(j) : found + close.length();
    }
    else {
      while (j < bufferEnd && at(j) != q && at(j) != '\n' && at(j) != '\r') j += at(j) == '\\' && j + 1 < bufferEnd ? 2 : 1;
      if (at(j) == q && j < bufferEnd) {
        j++;
        while (identChar(at(j))) j++;
      }
    }
    add(type, start, Math.min(j, bufferEnd));
    return Math.min(j, bufferEnd);
  }

  @Override public int getState() { return 0; }

  @Override public IElementType getTokenType() { return index >= 0 && index < types.size() ? types.get(index) : null; }

  @Override public int getTokenStart() { return index >= 0 && index < ranges.size() ? ranges.get(index)[0] : index < 0 ? 0 : bufferEnd; }

  @Override public int getTokenEnd() { return index >= 0 && index < ranges.size() ? ranges.get(index)[1] : index < 0 ? 0 : bufferEnd; }

  @Override public void advance() { advance(1); }

  /** Steps [count] tokens on (back when negative); one step before the first token or past the last has no type. */
  public void advance(int count) { index = Math.max(-1, Math.min(types.size(), index + count)); }

  /** Goes to the token holding [offset]; false when there is none. */
  public boolean findTokenAt(int offset) {
    for (int k = 0; k < ranges.size(); k++) {
      if (ranges.get(k)[0] <= offset && offset < ranges.get(k)[1]) {
        index = k;
        return true;
      }
    }
    return false;
  }

  @Override public CharSequence getBufferSequence() { return buffer; }

  @Override public int getBufferEnd() { return bufferEnd; }

  private record Position(int index, int offset) implements LexerPosition {
    @Override public int getOffset() { return offset; }

    @Override public int getState() { return 0; }
  }

  @Override public LexerPosition getCurrentPosition() { return new Position(index, getTokenStart()); }

  /** Goes back to a position that [getCurrentPosition] gave. */
  @Override public void restore(LexerPosition position) {
    if (position instanceof Position p) index = p.index;
    else findTokenAt(position.getOffset());
  }
}
