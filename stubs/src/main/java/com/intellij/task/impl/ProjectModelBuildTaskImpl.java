// Stand-in for the host platform's ProjectModelBuildTaskImpl: the task of building one element of a project model.
package com.intellij.task.impl;

import com.intellij.task.ProjectModelBuildTask;

public class ProjectModelBuildTaskImpl<T> implements ProjectModelBuildTask<T> {
  private final T buildableElement;
  private final boolean isIncrementalBuild;

  public ProjectModelBuildTaskImpl(T buildableElement, boolean isIncrementalBuild) {
    this.buildableElement = buildableElement;
    this.isIncrementalBuild = isIncrementalBuild;
  }

  @Override public T getBuildableElement() { return buildableElement; }

  @Override public boolean isIncrementalBuild() { return isIncrementalBuild; }

  @Override public String toString() { return "build " + buildableElement; }
}
