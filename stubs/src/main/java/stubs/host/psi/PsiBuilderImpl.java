// The host stand-in's PsiBuilder: lexes the text once, hands the parser its non-whitespace tokens, records the
// parser's markers and builds the tree from them (leading and trailing whitespace and comments stay outside a node).
package stubs.host.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class PsiBuilderImpl extends UserDataHolderBase implements PsiBuilder {
  private final CharSequence text;
  private final List<IElementType> rawTypes = new ArrayList<>();
  private final List<Integer> rawStarts = new ArrayList<>();
  private final int[] lexemes;
  private int current;
  private final List<Object> productions = new ArrayList<>();
  private MarkerImpl latestDone;

  public PsiBuilderImpl(ParserDefinition definition, Lexer lexer, CharSequence text) {
    this.text = text;
    TokenSet hidden = TokenSet.orSet(definition.getWhitespaceTokens(), definition.getCommentTokens());
    lexer.start(text, 0, text.length(), 0);
    List<Integer> significant = new ArrayList<>();
    while (lexer.getTokenType() != null) {
      if (lexer.getTokenEnd() <= lexer.getTokenStart() && lexer.getTokenStart() < text.length()) {
        throw new IllegalStateException("lexer made an empty token " + lexer.getTokenType() + " at " + lexer.getTokenStart());
      }
      if (!hidden.contains(lexer.getTokenType())) significant.add(rawTypes.size());
      rawTypes.add(lexer.getTokenType());
      rawStarts.add(lexer.getTokenStart());
      lexer.advance();
    }
    rawStarts.add(text.length());
    lexemes = significant.stream().mapToInt(Integer::intValue).toArray();
  }

  private int rawIndex(int lexeme) { return lexeme < lexemes.length ? lexemes[lexeme] : rawTypes.size(); }

  @Override public CharSequence getOriginalText() { return text; }

  @Override public IElementType getTokenType() { return current < lexemes.length ? rawTypes.get(lexemes[current]) : null; }

  @Override public String getTokenText() {
    if (current >= lexemes.length) return null;
    int raw = lexemes[current];
    return text.subSequence(rawStarts.get(raw), rawStarts.get(raw + 1)).toString();
  }

  @Override public int getCurrentOffset() { return rawStarts.get(rawIndex(current)); }

  @Override public void advanceLexer() { if (current < lexemes.length) current++; }

  @Override public boolean eof() { return current >= lexemes.length; }

  @Override public IElementType lookAhead(int steps) {
    int i = current + steps;
    return i >= 0 && i < lexemes.length ? rawTypes.get(lexemes[i]) : null;
  }

  @Override public IElementType rawLookup(int steps) {
    int i = rawIndex(current) + steps;
    return i >= 0 && i < rawTypes.size() ? rawTypes.get(i) : null;
  }

  @Override public int rawTokenTypeStart(int steps) {
    int i = Math.max(0, Math.min(rawIndex(current) + steps, rawTypes.size()));
    return rawStarts.get(i);
  }

  @Override public int rawTokenIndex() { return rawIndex(current); }

  @Override public Marker mark() {
    MarkerImpl m = new MarkerImpl(current);
    productions.add(m);
    return m;
  }

  @Override public void error(String messageText) { mark().error(messageText); }

  @Override public LighterASTNode getLatestDoneMarker() { return latestDone; }

  @Override public void setDebugMode(boolean dbgMode) { }

  private static final class Done {
    final MarkerImpl marker;

    Done(MarkerImpl marker) { this.marker = marker; }
  }

  public final class MarkerImpl implements Marker, LighterASTNode {
    final int start;
    int end = -1;
    IElementType type;
    String message;
    boolean collapse;

    MarkerImpl(int start) { this.start = start; }

    public int getStartLexeme() { return start; }

    public int getEndLexeme() { return end; }

    public int currentLexeme() { return current; }

    public boolean isAlive() { return productions.contains(this); }

    @Override public IElementType getTokenType() { return type; }

    @Override public int getStartOffset() { return rawStarts.get(rawIndex(start)); }

    @Override public int getEndOffset() { return end <= start ? getStartOffset() : rawStarts.get(rawIndex(end - 1) + 1); }

    @Override public Marker precede() {
      MarkerImpl m = new MarkerImpl(start);
      productions.add(productions.indexOf(this), m);
      return m;
    }

    @Override public void drop() { productions.remove(this); }

    @Override public void rollbackTo() {
      int i = productions.indexOf(this);
      if (i >= 0) productions.subList(i, productions.size()).clear();
      current = start;
      if (latestDone != null && !productions.contains(latestDone)) latestDone = null;
    }

    @Override public void done(IElementType type) {
      this.type = type;
      end = current;
      productions.add(new Done(this));
      latestDone = this;
    }

    @Override public void collapse(IElementType type) {
      collapse = true;
      done(type);
    }

    @Override public void doneBefore(IElementType type, Marker before) {
      this.type = type;
      MarkerImpl b = (MarkerImpl)before;
      end = b.start;
      productions.add(productions.indexOf(b), new Done(this));
      latestDone = this;
    }

    @Override public void doneBefore(IElementType type, Marker before, String errorMessage) {
      MarkerImpl b = (MarkerImpl)before;
      MarkerImpl error = new MarkerImpl(b.start);
      error.type = TokenType.ERROR_ELEMENT;
      error.message = errorMessage;
      error.end = b.start;
      int i = productions.indexOf(b);
      productions.add(i, error);
      productions.add(i + 1, new Done(error));
      doneBefore(type, before);
    }

    @Override public void error(String message) {
      this.message = message;
      done(TokenType.ERROR_ELEMENT);
    }

    @Override public void errorBefore(String message, Marker before) {
      this.message = message;
      doneBefore(TokenType.ERROR_ELEMENT, before);
    }

    @Override public void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right) { }

    @Override public String toString() { return "Marker(" + type + " " + start + ".." + end + ")"; }
  }

  private TreeNode leaf(int raw) {
    return new TreeNode(rawTypes.get(raw), text.subSequence(rawStarts.get(raw), rawStarts.get(raw + 1)).toString());
  }

  @Override public ASTNode getTreeBuilt() {
    Deque<TreeNode> stack = new ArrayDeque<>();
    TreeNode root = null;
    int pos = 0;
    for (Object event : productions) {
      if (event instanceof MarkerImpl) {
        MarkerImpl m = (MarkerImpl)event;
        if (m.end < 0) throw new IllegalStateException("marker not done: " + m);
        TreeNode node = new TreeNode(m.type, null);
        node.errorMessage = m.message;
        if (stack.isEmpty()) {
          if (root != null) throw new IllegalStateException("more than one root marker");
          root = node;
        }
        else {
          int target = rawIndex(m.start);
          for (; pos < target; pos++) stack.peek().add(leaf(pos));
          stack.peek().add(node);
        }
        stack.push(node);
      }
      else {
        MarkerImpl m = ((Done)event).marker;
        TreeNode node = stack.peek();
        int target = stack.size() == 1 ? rawTypes.size() : m.end > m.start ? rawIndex(m.end - 1) + 1 : rawIndex(m.start);
        for (; pos < target; pos++) node.add(leaf(pos));
        stack.pop();
        if (m.collapse && !stack.isEmpty()) {
          TreeNode leaf = new TreeNode(m.type, node.getText());
          leaf.parent = stack.peek();
          stack.peek().children.set(stack.peek().children.size() - 1, leaf);
        }
      }
    }
    if (root == null || !stack.isEmpty()) throw new IllegalStateException("the parser left no closed root marker");
    return root;
  }
}
