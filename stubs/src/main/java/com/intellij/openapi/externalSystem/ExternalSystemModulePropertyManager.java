// Stand-in for the host platform's ExternalSystemModulePropertyManager: which external system owns a module.
package com.intellij.openapi.externalSystem;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.module.Module;

import java.util.Map;
import java.util.WeakHashMap;

public final class ExternalSystemModulePropertyManager {
  private static final Map<Module, ExternalSystemModulePropertyManager> MANAGERS = new WeakHashMap<>();

  private String externalSystemId;
  private ModuleData moduleData;
  private ProjectData projectData;

  public static synchronized ExternalSystemModulePropertyManager getInstance(Module module) {
    return MANAGERS.computeIfAbsent(module, m -> new ExternalSystemModulePropertyManager());
  }

  public String getExternalSystemId() { return externalSystemId; }

  public void setExternalOptions(ProjectSystemId id, ModuleData moduleData, ProjectData projectData) {
    this.externalSystemId = id.getId();
    this.moduleData = moduleData;
    this.projectData = projectData;
  }

  public ModuleData getModuleData() { return moduleData; }
}
