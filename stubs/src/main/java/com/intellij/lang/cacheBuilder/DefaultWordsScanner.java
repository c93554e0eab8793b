// Stand-in for the host platform's DefaultWordsScanner: words from a lexer's identifier, comment and literal tokens.
package com.intellij.lang.cacheBuilder;

import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.Processor;

public class DefaultWordsScanner implements WordsScanner {
  private final Lexer lexer;
  private final TokenSet identifiers, comments, literals;

  public DefaultWordsScanner(Lexer lexer, TokenSet identifierTokenSet, TokenSet commentTokenSet, TokenSet literalTokenSet) {
    this.lexer = lexer;
    identifiers = identifierTokenSet;
    comments = commentTokenSet;
    literals = literalTokenSet;
  }

  @Override public void processWords(CharSequence fileText, Processor<? super WordOccurrence> processor) {
    lexer.start(fileText, 0, fileText.length(), 0);
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      WordOccurrence.Kind kind = identifiers.contains(type) ? WordOccurrence.Kind.CODE
                               : comments.contains(type) ? WordOccurrence.Kind.COMMENTS
                               : literals.contains(type) ? WordOccurrence.Kind.LITERALS : null;
      if (kind == null) continue;
      if (kind == WordOccurrence.Kind.CODE) {
        if (!processor.process(new WordOccurrence(fileText, lexer.getTokenStart(), lexer.getTokenEnd(), kind))) return;
        continue;
      }
      int i = lexer.getTokenStart();
      while (i < lexer.getTokenEnd()) {
        while (i < lexer.getTokenEnd() && !Character.isJavaIdentifierPart(fileText.charAt(i))) i++;
        int start = i;
        while (i < lexer.getTokenEnd() && Character.isJavaIdentifierPart(fileText.charAt(i))) i++;
        if (i > start && !processor.process(new WordOccurrence(fileText, start, i, kind))) return;
      }
    }
  }
}
