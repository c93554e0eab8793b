// Stand-in for the host platform's XCompositeNode: a debugger tree node that receives its children.
package com.intellij.xdebugger.frame;

public interface XCompositeNode {
  void addChildren(XValueChildrenList children, boolean last);

  void setErrorMessage(String errorMessage);
}
