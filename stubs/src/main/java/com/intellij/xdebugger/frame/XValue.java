// Stand-in for the host platform's debugger value: one node of the variables tree.
package com.intellij.xdebugger.frame;

public abstract class XValue {
  /** Shows this value in [node]. */
  public void computePresentation(XValueNode node, XValuePlace place) { }

  public void computeChildren(XCompositeNode node) { node.addChildren(new XValueChildrenList(), true); }

  public com.intellij.util.ThreeState computeInlineDebuggerData(XInlineDebuggerDataCallback callback) { return com.intellij.util.ThreeState.UNSURE; }

  public void computeSourcePosition(XNavigatable navigatable) { navigatable.setSourcePosition(null); }

  public void computeTypeSourcePosition(XNavigatable navigatable) { navigatable.setSourcePosition(null); }

  public XValueModifier getModifier() { return null; }

  public boolean canNavigateToSource() { return false; }

  public boolean canNavigateToTypeSource() { return false; }

  public org.jetbrains.concurrency.Promise<com.intellij.xdebugger.XExpression> calculateEvaluationExpression() {
    return org.jetbrains.concurrency.Promises.resolvedPromise(null);
  }
}
