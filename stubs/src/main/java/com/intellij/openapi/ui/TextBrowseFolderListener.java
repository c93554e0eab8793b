// Stand-in for the host platform's TextBrowseFolderListener: the "..." button of a text field that lets a person pick
// a file or folder, whose path the field then shows.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TextBrowseFolderListener implements ActionListener {
  private final FileChooserDescriptor myDescriptor;
  private final Project myProject;
  private TextFieldWithBrowseButton myField;

  public TextBrowseFolderListener(FileChooserDescriptor descriptor, Project project) {
    myDescriptor = descriptor;
    myProject = project;
  }

  void setOwnerComponent(TextFieldWithBrowseButton field) { myField = field; }

  /** The file the chooser starts at: the one the field names. */
  protected VirtualFile getInitialFile() {
    String text = myField == null ? "" : myField.getText().trim();
    return text.isEmpty() ? null : LocalFileSystem.getInstance().findFileByPath(text);
  }

  /** The text the field shows for [chosenFile]: its path. */
  protected String chosenFileToResultingText(VirtualFile chosenFile) { return chosenFile.getPath(); }

  protected void onFileChosen(VirtualFile chosenFile) {
    if (myField != null) myField.setText(chosenFileToResultingText(chosenFile));
  }

  public void run() {
    FileChooser.chooseFile(myDescriptor, myProject, myField == null ? null : myField.getTextField(), getInitialFile(), this::onFileChosen);
  }

  @Override public void actionPerformed(ActionEvent e) { run(); }
}
