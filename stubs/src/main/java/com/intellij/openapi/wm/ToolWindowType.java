// Stand-in for the host platform's ToolWindowType: how a tool window is placed in the frame.
package com.intellij.openapi.wm;

public enum ToolWindowType { DOCKED, FLOATING, SLIDING, WINDOWED }
