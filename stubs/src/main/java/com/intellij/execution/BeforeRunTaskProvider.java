// Stand-in for the host platform's BeforeRunTaskProvider: the extension that makes and performs one kind of
// before-run task.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Key;

import javax.swing.Icon;

public abstract class BeforeRunTaskProvider<T extends BeforeRunTask<?>> {
  public static final ExtensionPointName<BeforeRunTaskProvider<BeforeRunTask<?>>> EP_NAME =
    ExtensionPointName.create("com.intellij.stepsBeforeRunProvider");

  public abstract Key<T> getId();

  public abstract String getName();

  public Icon getIcon() { return null; }

  /** The task that [runConfiguration] gets of this kind; null when it gets none. */
  public abstract T createTask(RunConfiguration runConfiguration);

  public boolean canExecuteTask(RunConfiguration configuration, T task) { return true; }

  /** Performs [task] before [configuration] runs; false stops the run. */
  public abstract boolean executeTask(DataContext context, RunConfiguration configuration, ExecutionEnvironment environment, T task);
}
