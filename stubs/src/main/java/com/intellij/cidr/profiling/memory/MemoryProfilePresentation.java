// Stand-in for the memory-profiler plug-in's MemoryProfilePresentation: how files and stack frames of reports look;
// the first registered presentation is used.
package com.intellij.cidr.profiling.memory;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredText;

import javax.swing.Icon;

public abstract class MemoryProfilePresentation {
  public static final String EP_NAME = "com.intellij.cidr.profiling.memory.presentation";

  public abstract Icon doGetIcon(VirtualFile virtualFile, String fileName, Project project);

  public abstract ColoredText doGetStackTraceColoredText(String function);

  /** The text of a stack frame's [function], as the registered presentation shows it, else as it is. */
  public static ColoredText getStackTraceColoredText(String function) {
    for (MemoryProfilePresentation presentation : stubs.host.Host.<MemoryProfilePresentation>extensions(EP_NAME, null)) {
      return presentation.doGetStackTraceColoredText(function);
    }
    return ColoredText.singleFragment(function);
  }
}
