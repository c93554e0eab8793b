// Stand-in for the host platform's UsageGroup: a node that groups usages in a usage view.
package com.intellij.usages;

import com.intellij.openapi.vcs.FileStatus;
import javax.swing.Icon;

public interface UsageGroup extends Comparable<UsageGroup> {
  default Icon getIcon() { return null; }

  String getPresentableGroupText();

  default FileStatus getFileStatus() { return null; }

  default boolean isValid() { return true; }

  default void update() { }

  default void navigate(boolean requestFocus) { }

  default boolean canNavigate() { return false; }

  default boolean canNavigateToSource() { return false; }

  @Override default int compareTo(UsageGroup o) { return getPresentableGroupText().compareTo(o.getPresentableGroupText()); }
}
