// Stand-in for the host platform's Location: a place in the code that a run configuration can start from.
package com.intellij.execution;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public abstract class Location<E extends PsiElement> {
  public static final com.intellij.openapi.actionSystem.DataKey<Location<?>> DATA_KEY =
    com.intellij.openapi.actionSystem.DataKey.create("Location");

  public abstract E getPsiElement();

  public Project getProject() { return getPsiElement().getProject(); }
}
