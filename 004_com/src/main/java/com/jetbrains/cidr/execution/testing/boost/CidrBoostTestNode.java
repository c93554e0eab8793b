/*
 * A mutable Boost test tree node holding a name and meta strings. A node with no children list
 * counts as a test, and its first addChild turns it into a suite. Parent links are set separately
 * from addChild, and getPath walks them upward.
 */
package com.jetbrains.cidr.execution.testing.boost;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrBoostTestNode {
  private final String myName;
  private final List<String> myMeta;
  /**
   * Stays null until the first addChild, and isTest relies on that; since addChild always adds, a
   * suite never has an empty list.
   */
  private List<CidrBoostTestNode> myChildren = null;
  private CidrBoostTestNode myParent = null;

  @Contract(pure = true)
  public CidrBoostTestNode(final @NotNull String name, final @NotNull List<String> meta) {
    myName = name;
    myMeta = meta;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull List<String> getMeta() {
    return myMeta;
  }

  public boolean isTest() {
    return myChildren == null;
  }

  public void setParent(final @Nullable CidrBoostTestNode parent) {
    myParent = parent;
  }

  public void addChild(final @NotNull CidrBoostTestNode child) {
    if (myChildren == null) {
      myChildren = new ArrayList<>();
    }

    myChildren.add(child);
  }

  /**
   * Pre-order: the node is visited before its children, in insertion order.
   */
  public void applyRecursively(final Consumer<CidrBoostTestNode> f) {
    f.accept(this);
    if (myChildren != null) {
      for (CidrBoostTestNode child : myChildren) {
        child.applyRecursively(f);
      }
    }
  }

  @Override
  public CidrBoostTestNode clone() {
    // The meta list is copied, the children list is copied but shares the same child nodes, and
    // the parent is not carried over.
    final CidrBoostTestNode result = new CidrBoostTestNode(myName, new ArrayList<>(myMeta));
    if (myChildren != null) {
      result.myChildren = new ArrayList<>(myChildren);
    }

    return result;
  }

  public @Nullable CidrBoostTestNode getParent() {
    return myParent;
  }

  public @NotNull String getPath() {
    if (!nodeWithLocationInSources()) {
      return "";
    }

    // Nodes without location meta give "" and are skipped as ancestors: with parent "S" and child
    // "t" both having it, the path is "S/t"; if the parent lacks it, the path is just "t".
    return myParent != null && !myParent.getPath().isEmpty() ? myParent.getPath() + "/" + myName : myName;
  }

  /**
   * Meta entries from index one on (after the name) are taken to carry the source location.
   */
  public boolean nodeWithLocationInSources() { return myMeta.size() >= 2; }
}
