// Stand-in for the IDE's CidrChangeProjectContentRootAction: lets the user pick another root folder for a project model.
package com.jetbrains.cidr.project;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.project.workspace.CidrWorkspace;

public abstract class CidrChangeProjectContentRootAction extends CidrProjectAction {
  /** The project model whose root this action changes, or null when it does not apply. */
  public abstract CidrWorkspace getApplicableWorkspace(AnActionEvent e);

  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabledAndVisible(getApplicableWorkspace(e) != null); }

  @Override public void actionPerformed(AnActionEvent e) {
    CidrWorkspace workspace = getApplicableWorkspace(e);
    if (workspace == null) return;
    VirtualFile dir = FileChooser.chooseFile(FileChooserDescriptorFactory.createSingleFolderDescriptor(), e.getProject(), null);
    if (dir == null) return;
    workspace.linkWithProject(dir.toNioPath(), true);
    workspace.updateContentRoots();
    System.out.println("[host] project root is now " + dir.getPath());
  }
}
