// Stand-in for the host platform's ComponentWithBrowseButton: a Swing component with a button beside it.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ComponentWithBrowseButton<C extends JComponent> extends JPanel {
  private final C myComponent;
  private final JButton myButton = new JButton("...");

  public ComponentWithBrowseButton(C component, ActionListener browseActionListener) {
    super(new BorderLayout());
    myComponent = component;
    add(component, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
    if (browseActionListener != null) myButton.addActionListener(browseActionListener);
  }

  public C getChildComponent() { return myComponent; }

  public JButton getButton() { return myButton; }

  public void setButtonIcon(Icon icon) {
    myButton.setIcon(icon);
    myButton.setText(null);
  }

  public void addActionListener(java.awt.event.ActionListener listener) { myButton.addActionListener(listener); }

  /** What the browse button does: asks for a file and puts its path into the component. */
  public static class BrowseFolderActionListener<T extends JComponent> implements ActionListener {
    private final ComponentWithBrowseButton<T> myTextComponent;
    private final com.intellij.openapi.project.Project myProject;
    private final com.intellij.openapi.fileChooser.FileChooserDescriptor myDescriptor;
    private final TextComponentAccessor<? super T> myAccessor;

    public BrowseFolderActionListener(ComponentWithBrowseButton<T> textField, com.intellij.openapi.project.Project project,
                                      com.intellij.openapi.fileChooser.FileChooserDescriptor fileChooserDescriptor,
                                      TextComponentAccessor<? super T> accessor) {
      myTextComponent = textField;
      myProject = project;
      myDescriptor = fileChooserDescriptor;
      myAccessor = accessor;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
      String text = myAccessor.getText(myTextComponent.getChildComponent());
      com.intellij.openapi.vfs.VirtualFile toSelect = text == null || text.isBlank() ? null
        : com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(text.trim());
      com.intellij.openapi.fileChooser.FileChooser.chooseFile(myDescriptor, myProject, toSelect, this::onFileChosen);
    }

    protected void onFileChosen(com.intellij.openapi.vfs.VirtualFile chosenFile) {
      myAccessor.setText(myTextComponent.getChildComponent(), chosenFile.getPresentableUrl());
    }
  }
}
