// Stand-in for the host platform's ProjectInspectionProfileManager: a project's inspection profiles by name.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.openapi.project.Project;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProjectInspectionProfileManager extends InspectionProjectProfileManager {
  public static final String DEFAULT_PROFILE_NAME = "Project Default";

  private final Map<String, InspectionProfileImpl> myProfiles = new ConcurrentHashMap<>();

  public static ProjectInspectionProfileManager getInstance(Project project) {
    return project.getService(ProjectInspectionProfileManager.class);
  }

  @Override public InspectionProfileImpl getCurrentProfile() { return getProfile(DEFAULT_PROFILE_NAME); }

  public InspectionProfileImpl getProfile(String name) { return myProfiles.computeIfAbsent(name, InspectionProfileImpl::new); }
}
