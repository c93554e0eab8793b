// Stand-in for the C/C++ engine's OCNewFileProjectModelHandlerProvider: a registered part that gives a project model's handler.
package com.jetbrains.cidr.lang.actions.newFile;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

public abstract class OCNewFileProjectModelHandlerProvider {
  public static final ExtensionPointName<OCNewFileProjectModelHandlerProvider> EP_NAME =
    ExtensionPointName.create("cidr.lang.newFileProjectModelHandlerProvider");

  public abstract OCNewFileProjectModelHandler createHandler();

  public abstract boolean isApplicable(Project project);

  public boolean isAvailable(DataContext dataContext) { return true; }
}
