// Stand-in for the host platform's LexerPosition: a place a lexer can go back to.
package com.intellij.lexer;

public interface LexerPosition {
  int getOffset();

  int getState();
}
