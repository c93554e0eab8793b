// Stand-in for the host platform's ProcessCanceledException: thrown when a running task is cancelled.
package com.intellij.openapi.progress;

import com.intellij.openapi.diagnostic.ControlFlowException;

public class ProcessCanceledException extends RuntimeException implements ControlFlowException {
  public ProcessCanceledException() { }

  public ProcessCanceledException(Throwable cause) { super(cause); }
}
