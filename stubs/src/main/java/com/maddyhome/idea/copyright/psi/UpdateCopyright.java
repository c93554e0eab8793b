// Stand-in for the host copyright plug-in's UpdateCopyright: brings one file's notice up to date, first finding what
// to change (prepare), then changing it (complete).
package com.maddyhome.idea.copyright.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.maddyhome.idea.copyright.CopyrightProfile;

public abstract class UpdateCopyright {
  private final Project project;
  private final VirtualFile root;
  private final CopyrightProfile options;

  protected UpdateCopyright(Project project, Module module, VirtualFile root, CopyrightProfile options) {
    this.project = project;
    this.root = root;
    this.options = options;
  }

  public Project getProject() { return project; }

  public VirtualFile getRoot() { return root; }

  public CopyrightProfile getOptions() { return options; }

  /** Whether this updater takes the file. */
  public boolean accept() { return true; }

  public abstract void prepare();

  public abstract void complete() throws Exception;
}
