// Stand-in for the host copyright plug-in's Update Copyright action: updates the notice of the selected file, or of
// every file in the project's folder whose type has an updater.
package com.maddyhome.idea.copyright.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.maddyhome.idea.copyright.CopyrightManager;

public class UpdateCopyrightAction extends AnAction {
  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(e.getProject() != null && !e.getProject().isDefault()); }

  @Override public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
    update(CopyrightManager.getInstance(project), file != null ? file : project.getBaseDir());
  }

  private static void update(CopyrightManager manager, VirtualFile file) {
    if (file.isDirectory()) {
      if (!file.getName().startsWith(".")) for (VirtualFile child : file.getChildren()) update(manager, child);
      return;
    }
    try {
      manager.updateCopyright(file);
    }
    catch (Exception ex) {
      System.out.println("[host] FAILED to update the copyright notice of " + file.getPath() + ": " + ex);
    }
  }
}
