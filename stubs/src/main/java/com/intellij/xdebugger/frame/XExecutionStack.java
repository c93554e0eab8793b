// Stand-in for the host platform's XExecutionStack: one thread's stack in a paused debug process.
package com.intellij.xdebugger.frame;

public abstract class XExecutionStack {
  private final String myDisplayName;

  protected XExecutionStack(String displayName) { myDisplayName = displayName; }

  public String getDisplayName() { return myDisplayName; }

  public abstract XStackFrame getTopFrame();

  /** Gives [container] the frames from [firstFrameIndex] on; the stand-in stack has only its top frame. */
  public void computeStackFrames(int firstFrameIndex, XStackFrameContainer container) {
    XStackFrame top = getTopFrame();
    container.addStackFrames(firstFrameIndex == 0 && top != null ? java.util.List.of(top) : java.util.List.of(), true);
  }

  /** Receives a stack's frames. */
  public interface XStackFrameContainer {
    void addStackFrames(java.util.List<? extends XStackFrame> stackFrames, boolean last);
    void errorOccurred(String errorMessage);
  }
}
