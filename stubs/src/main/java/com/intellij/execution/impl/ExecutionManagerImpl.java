// Stand-in for the host platform's ExecutionManagerImpl: only the key under which a run keeps its session id.
package com.intellij.execution.impl;

import com.intellij.openapi.util.Key;

public final class ExecutionManagerImpl {
  public static final Key<Object> EXECUTION_SESSION_ID_KEY = Key.create("EXECUTION_SESSION_ID_KEY");

  private ExecutionManagerImpl() { }
}
