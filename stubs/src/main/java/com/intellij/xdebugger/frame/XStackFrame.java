// Stand-in for the host platform's XStackFrame: one frame of a paused program, with its variables.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;

public abstract class XStackFrame {
  public XSourcePosition getSourcePosition() { return null; }

  public void computeChildren(XCompositeNode node) { node.addChildren(new XValueChildrenList(), true); }
}
