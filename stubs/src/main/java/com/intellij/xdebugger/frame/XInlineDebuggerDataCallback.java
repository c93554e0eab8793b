// Stand-in for the host platform's callback told the source position of a value shown inline in the editor.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;

public abstract class XInlineDebuggerDataCallback {
  public abstract void computed(XSourcePosition position);
}
