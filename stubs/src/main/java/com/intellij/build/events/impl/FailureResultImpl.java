// Stand-in for the host platform's failed build result: a message and the error.
package com.intellij.build.events.impl;

import com.intellij.build.events.FailureResult;

public class FailureResultImpl implements FailureResult {
  private final String message;
  private final Throwable error;

  public FailureResultImpl() { this(null, null); }

  public FailureResultImpl(String message, Throwable error) {
    this.message = message;
    this.error = error;
  }

  public String getMessage() { return message; }

  public Throwable getError() { return error; }
}
