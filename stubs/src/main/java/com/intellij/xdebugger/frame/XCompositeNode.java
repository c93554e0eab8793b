// Stand-in for the host platform's XCompositeNode: a debugger tree node that receives its children.
package com.intellij.xdebugger.frame;

public interface XCompositeNode {
  void addChildren(XValueChildrenList children, boolean last);

  void setErrorMessage(String errorMessage);

  /** Whether the node is no longer shown, so its children are not wanted. */
  default boolean isObsolete() { return false; }

  /** Tells that [remaining] more children are left; [addNextChildren] asks for them. */
  default void tooManyChildren(int remaining, Runnable addNextChildren) { }
}
