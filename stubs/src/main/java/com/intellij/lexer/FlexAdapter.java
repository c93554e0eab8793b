// Stand-in for the host platform's FlexAdapter: drives a FlexLexer as a Lexer.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.io.IOException;

public class FlexAdapter extends Lexer {
  private final FlexLexer flex;
  private IElementType tokenType;
  private CharSequence text;
  private int tokenStart, tokenEnd, bufferEnd, state;

  public FlexAdapter(FlexLexer flex) { this.flex = flex; }

  public FlexLexer getFlex() { return flex; }

  @Override public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    text = buffer;
    tokenStart = tokenEnd = startOffset;
    bufferEnd = endOffset;
    flex.reset(text, startOffset, endOffset, initialState);
    tokenType = null;
  }

  @Override public int getState() { locate(); return state; }

  @Override public IElementType getTokenType() { locate(); return tokenType; }

  @Override public int getTokenStart() { locate(); return tokenStart; }

  @Override public int getTokenEnd() { locate(); return tokenEnd; }

  @Override public void advance() { locate(); tokenType = null; }

  @Override public CharSequence getBufferSequence() { return text; }

  @Override public int getBufferEnd() { return bufferEnd; }

  protected void locate() {
    if (tokenType != null) return;
    tokenStart = tokenEnd;
    state = flex.yystate();
    try {
      tokenType = flex.advance();
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
    tokenEnd = flex.getTokenEnd();
  }
}
