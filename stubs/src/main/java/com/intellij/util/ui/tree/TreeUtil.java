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

  /** The last path component's user object (or the component itself) when it is of [type]; else null. */
  public static <T> T getLastUserObject(Class<T> type, TreePath path) {
    if (path == null) return null;
    Object last = path.getLastPathComponent();
    if (last instanceof javax.swing.tree.DefaultMutableTreeNode node) last = node.getUserObject();
    return type.isInstance(last) ? type.cast(last) : null;
  }

  /** Binds the usual tree keys; the stand-in leaves them to Swing's own tree actions. */
  public static void installActions(JTree tree) { }

  /** Selects [path], makes it visible and scrolls to it. */
  public static void selectPath(JTree tree, TreePath path) {
    tree.makeVisible(path);
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }

  /** Walks the tree's model with [visitor] and promises the path it interrupts at, made visible; fails when none. */
  public static org.jetbrains.concurrency.Promise<TreePath> promiseMakeVisible(JTree tree, TreeVisitor visitor) {
    TreePath found = visit(tree.getModel(), visitor);
    if (found == null) return org.jetbrains.concurrency.Promises.rejectedPromise(new IllegalStateException("no path found"));
    tree.makeVisible(found);
    return org.jetbrains.concurrency.Promises.resolvedPromise(found);
  }

  /** The first path of [model], depth first, at which [visitor] interrupts; null when it never does. */
  public static TreePath visit(javax.swing.tree.TreeModel model, TreeVisitor visitor) {
    Object root = model.getRoot();
    return root == null ? null : visit(model, new TreePath(root), visitor);
  }

  private static TreePath visit(javax.swing.tree.TreeModel model, TreePath path, TreeVisitor visitor) {
    TreeVisitor.Action action = visitor.visit(path);
    if (action == TreeVisitor.Action.INTERRUPT) return path;
    return action == TreeVisitor.Action.CONTINUE ? visitChildren(model, path, visitor) : null;
  }

  private static TreePath visitChildren(javax.swing.tree.TreeModel model, TreePath path, TreeVisitor visitor) {
    Object parent = path.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(parent); i++) {
      TreePath child = path.pathByAddingChild(model.getChild(parent, i));
      TreeVisitor.Action action = visitor.visit(child);
      if (action == TreeVisitor.Action.INTERRUPT) return child;
      if (action == TreeVisitor.Action.SKIP_SIBLINGS) break;
      if (action == TreeVisitor.Action.CONTINUE) {
        TreePath found = visitChildren(model, child, visitor);
        if (found != null) return found;
      }
    }
    return null;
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
