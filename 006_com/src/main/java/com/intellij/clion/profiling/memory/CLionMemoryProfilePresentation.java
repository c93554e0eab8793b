/*
 * Provides the C/C++ display for memory profile results: file icons come from
 * CidrFileIconProvider, and function names in stack traces are rendered as coloured text.
 */
package com.intellij.clion.profiling.memory;

import com.intellij.cidr.profiling.memory.MemoryProfilePresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredText;
import com.jetbrains.cidr.execution.debugger.evaluation.renderers.CxxNameCache;
import com.jetbrains.cidr.execution.debugger.evaluation.renderers.CxxNameStdTypes;
import com.jetbrains.cidr.execution.debugger.evaluation.renderers.CxxNameSugarizeOptions;
import com.jetbrains.cidr.lang.CidrFileIconProvider;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CLionMemoryProfilePresentation extends MemoryProfilePresentation {
  @Override
  public Icon doGetIcon(@Nullable VirtualFile virtualFile, @NotNull String fileName, @Nullable Project project) {
    return CidrFileIconProvider.getIcon(virtualFile, fileName, project);
  }

  @Override
  public ColoredText doGetStackTraceColoredText(@NotNull String function) {
    // Rendering goes through the shared CxxNameCache instance, using the default sugarize options
    // and the render options defined for stack traces.
    return CxxNameCache.getInstance()
      .renderStackTraceColoredText(function, CxxNameSugarizeOptions.DEFAULT, CxxNameStdTypes.STACK_TRACE_RENDER_OPTIONS);
  }
}
