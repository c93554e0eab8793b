// Stand-in for the host platform's TreeUtil: expanding, selecting and finding paths of a Swing tree.
package com.intellij.util.ui.tree;

import com.intellij.ui.tree.TreeVisitor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class TreeUtil {
  /** Every path of [tree]'s model, parents before children. */
  public static com.intellij.util.containers.JBIterable<TreePath> treePathTraverser(JTree tree) {
    List<TreePath> paths = new java.util.ArrayList<>();
    Object root = tree.getModel().getRoot();
    if (root != null) collectPaths(tree.getModel(), new TreePath(root), paths);
    return com.intellij.util.containers.JBIterable.from(paths);
  }

  private static void collectPaths(javax.swing.tree.TreeModel model, TreePath path, List<TreePath> paths) {
    paths.add(path);
    Object node = path.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(node); i++) collectPaths(model, path.pathByAddingChild(model.getChild(node, i)), paths);
  }

  /** Expands the rows of [tree] down to [levels] levels below the root. */
  public static void expand(JTree tree, int levels) {
    for (int row = 0; row < tree.getRowCount(); row++) {
      TreePath path = tree.getPathForRow(row);
      if (path.getPathCount() - (tree.isRootVisible() ? 1 : 2) < levels) tree.expandRow(row);
    }
  }

  public static void expandAll(JTree tree) {
    for (int row = 0; row < tree.getRowCount(); row++) tree.expandRow(row);
  }

  public static void restoreExpandedPaths(JTree tree, List<? extends TreePath> paths) {
    for (TreePath path : paths) tree.expandPath(path);
  }

  public static TreePath getPath(TreeNode root, TreeNode node) {
    List<Object> nodes = new ArrayList<>();
    for (TreeNode current = node; current != null; current = current.getParent()) {
      nodes.add(0, current);
      if (current == root) break;
    }
    return new TreePath(nodes.toArray());
  }

  public static void selectPaths(JTree tree, Collection<? extends TreePath> paths) {
    tree.setSelectionPaths(paths.toArray(new TreePath[0]));
  }

  /** Expands the visible rows that [visitor] walks through, up to where it interrupts. */
  public static void expand(JTree tree, TreeVisitor visitor, Consumer<? super TreePath> consumer) {
    for (int row = 0; row < tree.getRowCount(); row++) {
      TreePath path = tree.getPathForRow(row);
      TreeVisitor.Action action = visitor.visit(path);
      if (action == TreeVisitor.Action.INTERRUPT) {
        tree.expandPath(path);
        consumer.accept(path);
        return;
      }
    }
    consumer.accept(null);
  }
}
