// Stand-in for the C++ language engine's CppTokenNodeTypeTraits: facts about C++ token text.
package com.intellij.resharper.cpp.lexer;

public final class CppTokenNodeTypeTraits {
  private CppTokenNodeTypeTraits() { }

  /** Where the suffix of a user-defined literal such as 'a'_c starts (just after its closing quote), else null. */
  public static Integer getSuffixPositionIfUserDefinedCharacterLiteral(CharSequence text) {
    int end = text.length();
    int i = end;
    while (i > 0 && (Character.isLetterOrDigit(text.charAt(i - 1)) || text.charAt(i - 1) == '_')) i--;
    if (i == end || i < 2 || text.charAt(i - 1) != '\'' && text.charAt(i - 1) != '"') return null;
    char quote = text.charAt(i - 1);
    for (int j = 0; j < i - 1; j++) if (text.charAt(j) == quote) return i;
    return null;
  }
}
