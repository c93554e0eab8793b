// Stand-in for the host platform's FileTemplateDescriptor: one file template of a group.
package com.intellij.ide.fileTemplates;

import javax.swing.Icon;

public class FileTemplateDescriptor {
  private final String myFileName;
  private final Icon myIcon;

  public FileTemplateDescriptor(String fileName) { this(fileName, null); }

  public FileTemplateDescriptor(String fileName, Icon icon) {
    myFileName = fileName;
    myIcon = icon;
  }

  public String getFileName() { return myFileName; }

  public Icon getIcon() { return myIcon; }

  public String getDisplayName() { return myFileName; }
}
