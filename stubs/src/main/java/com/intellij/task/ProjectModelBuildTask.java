// Stand-in for the host platform's ProjectModelBuildTask: the task of building one element of a project model.
package com.intellij.task;

public interface ProjectModelBuildTask<T> extends ProjectTask {
  T getBuildableElement();

  boolean isIncrementalBuild();
}
