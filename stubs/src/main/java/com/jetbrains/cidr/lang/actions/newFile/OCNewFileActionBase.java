// Stand-in for the C/C++ engine's OCNewFileActionBase: the "new C/C++ file" action; its dialog contents ask for the name.
package com.jetbrains.cidr.lang.actions.newFile;

import com.intellij.util.ui.FormBuilder;

import javax.swing.JComponent;
import javax.swing.JTextField;

public abstract class OCNewFileActionBase {
  /** The generic part of the new-file dialog: the file name field; the project model adds its own controls. */
  public static class CreateFileDialogBase {
    private final String title;
    private final JTextField nameField = new JTextField(30);
    private DialogWrapperFacade wrapper;

    public CreateFileDialogBase(String title) { this.title = title; }

    public String getTitle() { return title; }

    public void setWrapper(DialogWrapperFacade wrapper) { this.wrapper = wrapper; }

    public String getFileName() { return nameField.getText().trim(); }

    public void fillGenericControls(FormBuilder builder) { builder.addLabeledComponent("Name:", nameField); }

    /** Enables OK only for a non-empty name, and says why otherwise. */
    public void validateOkAction() {
      if (wrapper == null) return;
      boolean ok = !getFileName().isEmpty();
      wrapper.setOKEnabled(ok);
      wrapper.setErrorMessage(ok ? null : "Specify a file name");
    }

    public JComponent getPreferredFocusedComponent() { return nameField; }
  }
}
