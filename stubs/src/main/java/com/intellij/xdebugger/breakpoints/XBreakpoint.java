// Stand-in for the host platform's XBreakpoint: a breakpoint the user set.
package com.intellij.xdebugger.breakpoints;

public interface XBreakpoint<P> {
  boolean isEnabled();

  XBreakpointType<?, ?> getType();
}
