// Stand-in for the C/C++ engine's OCLanguageKindCalculator: the language a file name's extension implies.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageKind;

import java.util.Locale;

public final class OCLanguageKindCalculator {
  private OCLanguageKindCalculator() { }

  /** C for ".c" and ".h", C++ for the C++ source and header extensions, null for any other name. */
  public static OCLanguageKind calculateMinimalKindByExtension(Project project, String fileName) {
    int dot = fileName.lastIndexOf('.');
    if (dot < 0) return null;
    switch (fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH)) {
      case "c": case "h": return CLanguageKind.C;
      case "cc": case "cpp": case "cxx": case "c++": case "cp": case "hh": case "hpp": case "hxx": case "h++": case "ipp": case "tpp":
        return CLanguageKind.CPP;
      default: return null;
    }
  }
}
