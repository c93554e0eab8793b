// Stand-in for the host platform's XValueNode: the debugger tree node that shows one value.
package com.intellij.xdebugger.frame;

import javax.swing.Icon;

public interface XValueNode {
  void setPresentation(Icon icon, String type, String value, boolean hasChildren);

  void setFullValueEvaluator(XFullValueEvaluator fullValueEvaluator);
}
