// Stand-in for the host platform's RunnerSettings: a runner's own settings of a run.
package com.intellij.execution.configurations;

public interface RunnerSettings {
}
