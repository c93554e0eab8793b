// Stand-in for the host platform's DisplayPrioritySortable: a settings page that tells where it stands among its
// siblings.
package com.intellij.psi.codeStyle;

public interface DisplayPrioritySortable {
  DisplayPriority getPriority();

  default int getWeight() { return 0; }
}
