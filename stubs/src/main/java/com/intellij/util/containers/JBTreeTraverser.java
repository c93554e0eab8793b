// Stand-in for the host platform's JBTreeTraverser: walks a tree from its root, each node before its children.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class JBTreeTraverser<T> {
  private final T root;
  private final Function<? super T, ? extends Iterable<? extends T>> children;

  public JBTreeTraverser(T root, Function<? super T, ? extends Iterable<? extends T>> children) {
    this.root = root;
    this.children = children;
  }

  public JBIterable<T> preOrderDfsTraversal() {
    List<T> result = new ArrayList<>();
    if (root != null) visit(root, result);
    return JBIterable.from(result);
  }

  private void visit(T node, List<T> result) {
    result.add(node);
    for (T child : children.apply(node)) visit(child, result);
  }
}
