// Stand-in for the host platform's ExecutionTargetListener: told when the active execution target changes.
package com.intellij.execution;

public interface ExecutionTargetListener {
  void activeTargetChanged(ExecutionTarget newTarget);
}
