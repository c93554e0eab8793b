// Stand-in for the host platform's TreeVisitor: says for each path of a tree walk whether to go on.
package com.intellij.ui.tree;

import javax.swing.tree.TreePath;

public interface TreeVisitor {
  enum Action { INTERRUPT, CONTINUE, SKIP_CHILDREN, SKIP_SIBLINGS }

  Action visit(TreePath path);
}
