// The host stand-in's syntax tree node: a token leaf or a composite node, with its PSI made on demand.
package stubs.host.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public class TreeNode extends UserDataHolderBase implements ASTNode {
  private IElementType type;
  private final String leafText;
  final List<TreeNode> children = new ArrayList<>();
  TreeNode parent;
  private PsiElement psi;
  String errorMessage;
  ParserDefinition definition;

  public TreeNode(IElementType type, String leafText) {
    this.type = type;
    this.leafText = leafText;
  }

  void setType(IElementType type) { this.type = type; }

  public boolean isLeaf() { return leafText != null; }

  public String getErrorMessage() { return errorMessage; }

  public List<TreeNode> children() { return children; }

  public TreeNode root() {
    TreeNode n = this;
    while (n.parent != null) n = n.parent;
    return n;
  }

  /** Makes [file] the PSI of this root node, parsed by [definition]. */
  public void attachFile(ParserDefinition definition, PsiFile file) {
    this.definition = definition;
    this.psi = file;
  }

  void add(TreeNode child) {
    child.parent = this;
    children.add(child);
  }

  @Override public IElementType getElementType() { return type; }

  @Override public String getText() {
    if (leafText != null) return leafText;
    StringBuilder sb = new StringBuilder();
    appendText(sb);
    return sb.toString();
  }

  private void appendText(StringBuilder sb) {
    if (leafText != null) sb.append(leafText);
    else for (TreeNode c : children) c.appendText(sb);
  }

  @Override public CharSequence getChars() { return getText(); }

  @Override public int getStartOffset() {
    if (parent == null) return 0;
    int offset = parent.getStartOffset();
    for (TreeNode c : parent.children) {
      if (c == this) break;
      offset += c.getTextLength();
    }
    return offset;
  }

  @Override public int getTextLength() {
    if (leafText != null) return leafText.length();
    int n = 0;
    for (TreeNode c : children) n += c.getTextLength();
    return n;
  }

  @Override public TextRange getTextRange() { return TextRange.from(getStartOffset(), getTextLength()); }

  @Override public ASTNode getTreeParent() { return parent; }

  @Override public ASTNode getFirstChildNode() { return children.isEmpty() ? null : children.get(0); }

  @Override public ASTNode getLastChildNode() { return children.isEmpty() ? null : children.get(children.size() - 1); }

  @Override public ASTNode getTreeNext() {
    if (parent == null) return null;
    int i = parent.children.indexOf(this);
    return i + 1 < parent.children.size() ? parent.children.get(i + 1) : null;
  }

  @Override public ASTNode getTreePrev() {
    if (parent == null) return null;
    int i = parent.children.indexOf(this);
    return i > 0 ? parent.children.get(i - 1) : null;
  }

  @Override public ASTNode[] getChildren(TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (TreeNode c : children) if (filter == null || filter.contains(c.type)) result.add(c);
    return result.toArray(ASTNode.EMPTY_ARRAY);
  }

  @Override public ASTNode findChildByType(IElementType t) {
    for (TreeNode c : children) if (c.type == t) return c;
    return null;
  }

  @Override public ASTNode findChildByType(TokenSet types) {
    for (TreeNode c : children) if (types.contains(c.type)) return c;
    return null;
  }

  /** The leaf that covers [offset] (relative to this node), or null. */
  public TreeNode findLeafAt(int offset) {
    if (offset < 0 || offset >= getTextLength() && !(offset == 0 && getTextLength() == 0)) return null;
    if (leafText != null) return this;
    int start = 0;
    for (TreeNode c : children) {
      int len = c.getTextLength();
      if (offset < start + len) return c.findLeafAt(offset - start);
      start += len;
    }
    return null;
  }

  @Override public synchronized PsiElement getPsi() {
    if (psi != null) return psi;
    ParserDefinition def = root().definition;
    if (type == TokenType.ERROR_ELEMENT) psi = new LeafPsi.Error(this);
    else if (leafText != null) {
      if (def != null && def.getCommentTokens().contains(type)) psi = new LeafPsi.Comment(this);
      else if (type == TokenType.WHITE_SPACE || def != null && def.getWhitespaceTokens().contains(type)) psi = new LeafPsi.WhiteSpace(this);
      else psi = new LeafPsi(this);
    }
    else if (def != null) psi = def.createElement(this);
    else psi = new LeafPsi(this);
    return psi;
  }

  @SuppressWarnings("unchecked")
  @Override public <T extends PsiElement> T getPsi(Class<T> clazz) {
    PsiElement p = getPsi();
    return clazz.isInstance(p) ? (T)p : null;
  }

  @Override public void addChild(ASTNode child, ASTNode anchorBefore) {
    TreeNode c = detach((TreeNode)child);
    c.parent = this;
    int i = anchorBefore == null ? children.size() : children.indexOf(anchorBefore);
    children.add(i < 0 ? children.size() : i, c);
  }

  @Override public void removeChild(ASTNode child) {
    children.remove(child);
    ((TreeNode)child).parent = null;
  }

  @Override public void replaceChild(ASTNode oldChild, ASTNode newChild) {
    int i = children.indexOf(oldChild);
    if (i < 0) throw new IllegalArgumentException(oldChild + " is not a child of " + this);
    TreeNode c = detach((TreeNode)newChild);
    c.parent = this;
    children.set(i, c);
    ((TreeNode)oldChild).parent = null;
  }

  private static TreeNode detach(TreeNode node) {
    if (node.parent != null) node.parent.removeChild(node);
    return node;
  }

  /** The tree as indented lines of node types, token texts and error messages. */
  public String dump() {
    StringBuilder sb = new StringBuilder();
    dump(sb, 0);
    return sb.toString();
  }

  private void dump(StringBuilder sb, int indent) {
    sb.append("  ".repeat(indent)).append(type);
    if (errorMessage != null) sb.append(": ").append(errorMessage);
    if (leafText != null) sb.append(" '").append(leafText.replace("\n", "\\n")).append("'");
    sb.append('\n');
    for (TreeNode c : children) c.dump(sb, indent + 1);
  }

  @Override public String toString() { return (leafText != null ? "Leaf" : "Composite") + "(" + type + ")"; }
}
