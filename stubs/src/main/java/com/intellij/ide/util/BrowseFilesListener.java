// Stand-in for the host platform's BrowseFilesListener: a browse button's listener that puts the chosen path in a text field.
package com.intellij.ide.util;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JTextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class BrowseFilesListener implements ActionListener {
  private final JTextField textField;
  private final FileChooserDescriptor descriptor;

  public BrowseFilesListener(JTextField textField, FileChooserDescriptor descriptor) {
    this.textField = textField;
    this.descriptor = descriptor;
  }

  protected void doSetText(String path) { textField.setText(path); }

  @Override
  public void actionPerformed(ActionEvent e) {
    String current = textField.getText();
    VirtualFile toSelect = current == null || current.isEmpty() ? null : LocalFileSystem.getInstance().findFileByIoFile(new File(current));
    VirtualFile chosen = FileChooser.chooseFile(descriptor, null, toSelect);
    if (chosen != null) doSetText(new File(chosen.getPath()).getPath());
  }
}
