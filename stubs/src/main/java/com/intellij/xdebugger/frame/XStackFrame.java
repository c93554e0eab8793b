// Stand-in for the host platform's XStackFrame: one frame of a paused program, with its variables.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;

public abstract class XStackFrame {
  public XSourcePosition getSourcePosition() { return null; }

  public void computeChildren(XCompositeNode node) { node.addChildren(new XValueChildrenList(), true); }

  /** What tells two frames apart when the stack is shown again; null compares by identity. */
  public Object getEqualityObject() { return null; }

  public com.intellij.xdebugger.evaluation.XDebuggerEvaluator getEvaluator() { return null; }

  public void customizePresentation(com.intellij.ui.ColoredTextContainer component) { }
}
