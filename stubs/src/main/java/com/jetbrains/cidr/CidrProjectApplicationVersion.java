// Stand-in for the project-model engine's CidrProjectApplicationVersion: records which product version set a project up.
package com.jetbrains.cidr;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service(Service.Level.PROJECT)
public final class CidrProjectApplicationVersion {
  private String applicationInfo;

  public static CidrProjectApplicationVersion getInstance(Project project) { return project.getService(CidrProjectApplicationVersion.class); }

  public void initializeApplicationInfo() {
    if (applicationInfo == null) applicationInfo = System.getProperty("java.vm.version", "");
  }

  public String getApplicationInfo() { return applicationInfo; }

  /** Whether the project was set up in the language-backend (Radler) mode, as the recorded info says. */
  public boolean isRadlerProject() { return applicationInfo != null && applicationInfo.contains("Radler"); }
}
