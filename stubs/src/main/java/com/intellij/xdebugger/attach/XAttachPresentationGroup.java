// Stand-in for the host platform's XAttachPresentationGroup: a titled group of items in the attach list.
package com.intellij.xdebugger.attach;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

import javax.swing.Icon;

public interface XAttachPresentationGroup<T> {
  int getOrder();

  String getGroupName();

  Icon getItemIcon(Project project, T info, UserDataHolder dataHolder);

  String getItemDisplayText(Project project, T info, UserDataHolder dataHolder);

  default String getItemDescription(Project project, T info, UserDataHolder dataHolder) { return null; }
}
