// Stand-in for the host platform's ProjectKeys: the keys of the project and module nodes.
package com.intellij.openapi.externalSystem.model;

import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;

public final class ProjectKeys {
  public static final Key<ProjectData> PROJECT = Key.create(ProjectData.class, 50);
  public static final Key<ModuleData> MODULE = Key.create(ModuleData.class, 70);
}
