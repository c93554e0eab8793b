// Stand-in for the host platform's XLineBreakpoint: a breakpoint on a line (0-based) of a file.
package com.intellij.xdebugger.breakpoints;

public interface XLineBreakpoint<P> extends XBreakpoint<P> {
  int getLine();

  String getFileUrl();
}
