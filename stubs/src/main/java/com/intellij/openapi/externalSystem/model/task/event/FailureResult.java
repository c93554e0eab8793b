// Stand-in for the host platform's FailureResult: an operation that ended with failures.
package com.intellij.openapi.externalSystem.model.task.event;

import java.util.List;

public class FailureResult implements OperationResult {
  private final long startTime;
  private final long endTime;
  private final List<Failure> failures;

  public FailureResult(long startTime, long endTime, List<Failure> failures) {
    this.startTime = startTime;
    this.endTime = endTime;
    this.failures = failures;
  }

  @Override public long getStartTime() { return startTime; }

  @Override public long getEndTime() { return endTime; }

  public List<Failure> getFailures() { return failures; }
}
