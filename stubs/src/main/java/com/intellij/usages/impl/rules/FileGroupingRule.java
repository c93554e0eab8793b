// Stand-in for the host platform's FileGroupingRule: groups usages by their file.
package com.intellij.usages.impl.rules;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.usages.UsageGroup;

public class FileGroupingRule {
  /** The group of the usages in one file. */
  public static class FileUsageGroup implements UsageGroup {
    private final Project myProject;
    private final VirtualFile myFile;

    public FileUsageGroup(Project project, VirtualFile file) {
      myProject = project;
      myFile = file;
    }

    public VirtualFile getFile() { return myFile; }

    @Override public String getPresentableGroupText() { return myFile.getName(); }

    @Override public boolean isValid() { return myFile.isValid(); }

    @Override public boolean equals(Object o) { return o instanceof FileUsageGroup other && myFile.equals(other.myFile); }

    @Override public int hashCode() { return myFile.hashCode(); }
  }
}
