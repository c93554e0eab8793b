// Stand-in for the host platform's InspectionToolWrapper: a registered inspection, created when first asked for.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.InspectionProfileEntry;
import com.intellij.openapi.project.Project;
import stubs.host.Extension;

public class InspectionToolWrapper {
  private final Extension myExtension;
  private final Project myProject;

  public InspectionToolWrapper(Extension extension, Project project) {
    myExtension = extension;
    myProject = project;
  }

  public InspectionProfileEntry getTool() { return (InspectionProfileEntry)myExtension.instance(myProject); }

  /** The display name that the registration gives, else the inspection's short name. */
  public String getDisplayName() {
    String name = myExtension.attr("displayName");
    return name != null ? name : myExtension.getClassName().substring(myExtension.getClassName().lastIndexOf('.') + 1);
  }
}
