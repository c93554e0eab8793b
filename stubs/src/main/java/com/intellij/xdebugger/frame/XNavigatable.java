// Stand-in for the host platform's XNavigatable: receives the source position to navigate to.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;

public interface XNavigatable {
  void setSourcePosition(XSourcePosition sourcePosition);
}
