// Stand-in for the host platform's signal that an action update is skipped in the current pass.
package com.intellij.openapi.actionSystem.impl;

import java.util.concurrent.CancellationException;

public class SkipOperation extends CancellationException {
  public SkipOperation(String operation) { super(operation); }
}
