// Stand-in for the host platform's XBreakpointType: a kind of breakpoint, with its id and title.
package com.intellij.xdebugger.breakpoints;

public abstract class XBreakpointType<B extends XBreakpoint<P>, P> {
  public static final com.intellij.openapi.extensions.ExtensionPointName<XBreakpointType> EXTENSION_POINT_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.xdebugger.breakpointType");

  private final String myId;
  private final String myTitle;

  protected XBreakpointType(String id, String title) {
    myId = id;
    myTitle = title;
  }

  public final String getId() { return myId; }

  public String getTitle() { return myTitle; }
}
