// Stand-in for the host platform's XBreakpointManager: the breakpoints of a project; no editor sets any here.
package com.intellij.xdebugger.breakpoints;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XBreakpointManager {
  private final List<XBreakpoint<?>> myBreakpoints = new CopyOnWriteArrayList<>();

  public XBreakpoint<?>[] getAllBreakpoints() { return myBreakpoints.toArray(new XBreakpoint<?>[0]); }
}
