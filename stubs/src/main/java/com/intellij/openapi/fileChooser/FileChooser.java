// Stand-in for the host platform's FileChooser: asks the user for a file with a Swing file chooser.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;

import javax.swing.JFileChooser;
import java.awt.GraphicsEnvironment;

public final class FileChooser {
  private FileChooser() { }

  /** The chosen file, or null when the user cancels or no one can be asked (a headless run). */
  public static VirtualFile chooseFile(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect) {
    if (GraphicsEnvironment.isHeadless()) return null;
    JFileChooser chooser = new JFileChooser(toSelect == null ? null : toSelect.getPath());
    chooser.setDialogTitle(descriptor.getTitle());
    chooser.setFileSelectionMode(descriptor.isChooseFolders()
                                 ? descriptor.isChooseFiles() ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY
                                 : JFileChooser.FILES_ONLY);
    if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return null;
    VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(chooser.getSelectedFile());
    return descriptor.isFileSelectable(file) ? file : null;
  }

  public static void chooseFile(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect, Consumer<? super VirtualFile> callback) {
    VirtualFile file = chooseFile(descriptor, project, toSelect);
    if (file != null) callback.consume(file);
  }

  public static void chooseFile(FileChooserDescriptor descriptor, Project project, java.awt.Component parent, VirtualFile toSelect,
                                Consumer<? super VirtualFile> callback) {
    chooseFile(descriptor, project, toSelect, callback);
  }
}
