// Stand-in for the IDE's CidrProjectOpenProcessor: a project-open processor for the build files its helper knows.
package com.jetbrains.cidr;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.projectImport.ProjectOpenProcessor;

public abstract class CidrProjectOpenProcessor extends ProjectOpenProcessor {
  private final ProjectOpenFileHelper<?> myHelper;

  protected CidrProjectOpenProcessor(ProjectOpenFileHelper<?> helper) { myHelper = helper; }

  @Override public boolean canOpenProject(VirtualFile file) { return myHelper.findSupportedSubFile(file) != null; }
}
