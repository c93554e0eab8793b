// Stand-in for the profiler plug-in's NavigatableSymbolSearcher: finds the code of a function a profile names.
package com.intellij.profiler.clion;

import com.intellij.openapi.project.Project;
import com.intellij.psi.NavigatablePsiElement;

public abstract class NavigatableSymbolSearcher {
  public abstract NavigatablePsiElement[] doFindNavigatableSymbols(String qualifiedSignature, Project project);
}
