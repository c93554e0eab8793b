// The host stand-in's PSI over a tree node: what the platform's PSI element bases do, read from the node.
package stubs.host.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public abstract class NodePsi extends UserDataHolderBase implements NavigatablePsiElement {
  protected TreeNode myNode;

  protected NodePsi(ASTNode node) { myNode = (TreeNode)node; }

  protected TreeNode treeNode() { return myNode; }

  @Override public ASTNode getNode() { return treeNode(); }

  @Override public Language getLanguage() { return treeNode().getElementType().getLanguage(); }

  @Override public Project getProject() {
    PsiFile file = getContainingFile();
    if (file == null || file == this) throw new IllegalStateException("no file holds " + this);
    return file.getProject();
  }

  @Override public PsiElement getParent() {
    TreeNode p = treeNode().parent;
    return p == null ? null : p.getPsi();
  }

  @Override public PsiFile getContainingFile() {
    PsiElement root = treeNode().root().getPsi();
    return root instanceof PsiFile ? (PsiFile)root : null;
  }

  @Override public String getText() { return treeNode().getText(); }

  @Override public int getTextOffset() { return treeNode().getStartOffset(); }

  @Override public TextRange getTextRange() { return treeNode().getTextRange(); }

  @Override public int getTextLength() { return treeNode().getTextLength(); }

  @Override public int getStartOffsetInParent() {
    TreeNode p = treeNode().parent;
    return p == null ? 0 : treeNode().getStartOffset() - p.getStartOffset();
  }

  @Override public PsiElement[] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (TreeNode c : treeNode().children) if (!c.isLeaf()) result.add(c.getPsi());
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override public PsiElement getFirstChild() {
    ASTNode c = treeNode().getFirstChildNode();
    return c == null ? null : c.getPsi();
  }

  @Override public PsiElement getLastChild() {
    ASTNode c = treeNode().getLastChildNode();
    return c == null ? null : c.getPsi();
  }

  @Override public PsiElement getNextSibling() {
    ASTNode c = treeNode().getTreeNext();
    return c == null ? null : c.getPsi();
  }

  @Override public PsiElement getPrevSibling() {
    ASTNode c = treeNode().getTreePrev();
    return c == null ? null : c.getPsi();
  }

  @Override public PsiElement findElementAt(int offset) {
    TreeNode leaf = treeNode().findLeafAt(offset);
    return leaf == null ? null : leaf.getPsi();
  }

  @Override public void accept(PsiElementVisitor visitor) { visitor.visitElement(this); }

  @Override public void acceptChildren(PsiElementVisitor visitor) {
    for (TreeNode c : new ArrayList<>(treeNode().children)) c.getPsi().accept(visitor);
  }

  @Override public PsiElement replace(PsiElement newElement) {
    TreeNode parent = treeNode().parent;
    if (parent == null) throw new IllegalStateException("cannot replace a root: " + this);
    ASTNode newNode = newElement.getNode();
    parent.replaceChild(treeNode(), newNode);
    return newNode.getPsi();
  }

  protected PsiElement findChildByType(IElementType type) {
    ASTNode c = treeNode().findChildByType(type);
    return c == null ? null : c.getPsi();
  }

  protected PsiElement findChildByType(TokenSet types) {
    ASTNode c = treeNode().findChildByType(types);
    return c == null ? null : c.getPsi();
  }

  protected PsiElement findNotNullChildByType(IElementType type) {
    PsiElement c = findChildByType(type);
    if (c == null) throw new IllegalStateException("no " + type + " in " + this + ": " + getText());
    return c;
  }

  protected <T> T findChildByClass(Class<T> cls) {
    for (TreeNode c : treeNode().children) {
      PsiElement p = c.getPsi();
      if (cls.isInstance(p)) return cls.cast(p);
    }
    return null;
  }

  protected <T> T findNotNullChildByClass(Class<T> cls) {
    T c = findChildByClass(cls);
    if (c == null) throw new IllegalStateException("no " + cls.getSimpleName() + " in " + this + ": " + getText());
    return c;
  }

  @SuppressWarnings("unchecked")
  protected <T> T[] findChildrenByClass(Class<T> cls) {
    List<T> result = new ArrayList<>();
    for (TreeNode c : treeNode().children) {
      PsiElement p = c.getPsi();
      if (cls.isInstance(p)) result.add(cls.cast(p));
    }
    return result.toArray((T[])Array.newInstance(cls, 0));
  }

  @Override public String toString() { return getClass().getSimpleName() + "(" + treeNode().getElementType() + ")"; }
}
