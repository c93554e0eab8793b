// Stand-in for the host platform's ModuleUtilCore: the module a PSI element belongs to; the stand-in's modules hold
// no files, so only the project's single module, if it has one, is found.
package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;

public final class ModuleUtilCore {
  private ModuleUtilCore() { }

  public static Module findModuleForPsiElement(PsiElement element) {
    Module[] modules = ModuleManager.getInstance(element.getProject()).getModules();
    return modules.length == 1 ? modules[0] : null;
  }
}
