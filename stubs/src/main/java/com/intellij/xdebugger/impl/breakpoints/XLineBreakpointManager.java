// Stand-in for the host platform's XLineBreakpointManager: only the data key of the gutter line a breakpoint action is on.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.openapi.actionSystem.DataKey;

public final class XLineBreakpointManager {
  public static final DataKey<Integer> BREAKPOINT_LINE_KEY = DataKey.create("xdebugger.breakpoint.line");

  private XLineBreakpointManager() { }
}
