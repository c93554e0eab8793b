// Stand-in for the host platform's XDebugSessionListener: told when a debug session pauses, resumes, stops or changes frame.
package com.intellij.xdebugger;

public interface XDebugSessionListener {
  default void sessionPaused() { }

  default void sessionResumed() { }

  default void sessionStopped() { }

  default void stackFrameChanged() { }

  default void beforeSessionResume() { }
}
