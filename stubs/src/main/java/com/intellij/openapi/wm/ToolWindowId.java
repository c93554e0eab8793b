// Stand-in for the host platform's ToolWindowId: the ids of the host's own tool windows.
package com.intellij.openapi.wm;

public interface ToolWindowId {
  String MESSAGES_WINDOW = "Messages";
  String BUILD = "Build";
  String RUN = "Run";
}
