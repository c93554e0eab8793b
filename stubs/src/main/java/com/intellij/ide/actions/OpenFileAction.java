// Stand-in for the host platform's Open File action: asks for a file and opens it in an editor (or as a project).
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JFileChooser;

public class OpenFileAction extends AnAction {
  @Override
  public void update(AnActionEvent e) { e.getPresentation().setEnabledAndVisible(true); }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getData(CommonDataKeys.PROJECT);
    JFileChooser chooser = new JFileChooser();
    if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(chooser.getSelectedFile());
    if (file != null && project != null) FileEditorManager.getInstance(project).openFile(file, true);
  }
}
