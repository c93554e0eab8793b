// Stand-in for the host platform's GutterMark: something shown in the editor's gutter.
package com.intellij.codeInsight.daemon;

import javax.swing.Icon;

public interface GutterMark {
  Icon getIcon();

  default String getTooltipText() { return null; }
}
