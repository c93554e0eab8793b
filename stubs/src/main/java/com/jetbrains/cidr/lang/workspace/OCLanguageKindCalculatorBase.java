// Stand-in for the C/C++ engine's language-kind calculation: the language of a file from its extension, narrowed to
// the kinds a configuration enables.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.OCFileTypeHelpers;
import com.jetbrains.cidr.lang.OCLanguageKind;
import java.util.Collection;

public final class OCLanguageKindCalculatorBase {
  private OCLanguageKindCalculatorBase() { }

  /** Whether [file] is Objective-C or Objective-C++ by its extension. */
  public static boolean isObjCFile(Project project, VirtualFile file) {
    OCLanguageKind kind = OCFileTypeHelpers.getLanguageKind(file.getName());
    return kind == CLanguageKind.OBJ_C || kind == CLanguageKind.OBJ_CPP;
  }

  /** The language of [file] by its name, or null. */
  public static OCLanguageKind tryPsiFile(PsiFile file) { return OCFileTypeHelpers.getLanguageKind(file.getName()); }

  /** The language of [file] by its extension, or null. */
  public static OCLanguageKind tryFileTypeAndExtension(Project project, VirtualFile file) { return OCFileTypeHelpers.getLanguageKind(file.getName()); }

  /**
   * The language [fileName]'s extension implies when [enabledKinds] (all, when null) has it, else the first enabled
   * kind, else C++.
   */
  public static OCLanguageKind findLanguageKind(Collection<? extends OCLanguageKind> enabledKinds, String fileName, boolean strict) {
    OCLanguageKind byName = OCFileTypeHelpers.getLanguageKind(fileName);
    if (enabledKinds == null || enabledKinds.isEmpty()) return byName != null ? byName : CLanguageKind.CPP;
    if (byName != null && enabledKinds.contains(byName)) return byName;
    return enabledKinds.iterator().next();
  }
}
