// Stand-in for the host platform's GlobalInspectionContext: one offline inspection run over a project.
package com.intellij.codeInspection;

import com.intellij.codeInspection.ex.JobDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

public class GlobalInspectionContext extends UserDataHolderBase {
  private final Project myProject;

  public GlobalInspectionContext(Project project) { myProject = project; }

  public Project getProject() { return myProject; }

  /** Counts one unit of [job] done and prints the progress message. */
  public void incrementJobDoneAmount(JobDescriptor job, String message) {
    job.setDoneAmount(job.getDoneAmount() + 1);
    System.out.println("[inspect] " + job.getDisplayName() + ": " + message);
  }
}
