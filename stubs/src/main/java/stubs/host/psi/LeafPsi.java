// The host stand-in's PSI of a token, a comment, whitespace, or a parse error.
package stubs.host.psi;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;

public class LeafPsi extends com.intellij.psi.impl.source.tree.LeafPsiElement {
  public LeafPsi(TreeNode node) { super(node); }

  public IElementType getTokenType() { return treeNode().getElementType(); }

  public static class Comment extends LeafPsi implements PsiComment {
    public Comment(TreeNode node) { super(node); }
  }

  public static class WhiteSpace extends LeafPsi implements PsiWhiteSpace {
    public WhiteSpace(TreeNode node) { super(node); }
  }

  public static class Error extends LeafPsi implements PsiErrorElement {
    public Error(TreeNode node) { super(node); }

    @Override public String getErrorDescription() { return treeNode().getErrorMessage(); }
  }
}
