// Stand-in for the host platform's FileTemplateGroupDescriptor: a named group of file templates and subgroups.
package com.intellij.ide.fileTemplates;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileTemplateGroupDescriptor extends FileTemplateDescriptor {
  private final String myTitle;
  private final List<FileTemplateDescriptor> myTemplates = new ArrayList<>();

  public FileTemplateGroupDescriptor(String title, Icon icon, FileTemplateDescriptor[] children) {
    super(null, icon);
    myTitle = title;
    myTemplates.addAll(Arrays.asList(children));
  }

  public FileTemplateGroupDescriptor(String title, Icon icon) { this(title, icon, new FileTemplateDescriptor[0]); }

  public String getTitle() { return myTitle; }

  @Override public String getDisplayName() { return myTitle; }

  public FileTemplateDescriptor[] getTemplates() { return myTemplates.toArray(new FileTemplateDescriptor[0]); }

  public void addTemplate(FileTemplateDescriptor descriptor) { myTemplates.add(descriptor); }
}
