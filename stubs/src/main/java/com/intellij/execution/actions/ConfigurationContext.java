// Stand-in for the host platform's ConfigurationContext: the place a run configuration is asked for.
package com.intellij.execution.actions;

import com.intellij.execution.Location;
import com.intellij.execution.PsiLocation;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class ConfigurationContext {
  private final Location<?> myLocation;

  public ConfigurationContext(PsiElement element) { myLocation = new PsiLocation<>(element); }

  public ConfigurationContext(Location<?> location) { myLocation = location; }

  public Location<?> getLocation() { return myLocation; }

  public PsiElement getPsiLocation() { return myLocation == null ? null : myLocation.getPsiElement(); }

  public Project getProject() { return myLocation == null ? null : myLocation.getProject(); }
}
