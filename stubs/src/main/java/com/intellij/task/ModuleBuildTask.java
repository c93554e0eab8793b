// Stand-in for the host platform's ModuleBuildTask: the task of building one module.
package com.intellij.task;

public interface ModuleBuildTask extends ProjectTask {
  boolean isIncrementalBuild();
}
