// Stand-in for the C/C++ language engine's inspection helpers: short names and the severity a profile gives.
package com.jetbrains.cidr.lang.inspections;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.InspectionProfileEntry;
import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.project.Project;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import stubs.host.Extension;
import stubs.host.Host;

public final class OCInspectionUtil {
  private OCInspectionUtil() { }

  /** The class's simple name without an "Inspection" suffix, as InspectionProfileEntry names it. */
  public static String getInspectionShortName(Class<?> toolClass) {
    String name = toolClass.getSimpleName();
    return name.endsWith("Inspection") ? name.substring(0, name.length() - "Inspection".length()) : name;
  }

  /**
   * The severity of the inspection [shortName] in [profile] (the project's current one when null): null when it is
   * off or no registered tool provider has it, else its default level.
   */
  public static HighlightSeverity getHighlightSeverity(String shortName, InspectionProfile profile, PsiElement element,
                                                       Project project, PsiFile file) {
    InspectionProfile p = profile != null ? profile : InspectionProjectProfileManager.getInstance(project).getCurrentProfile();
    if (!p.isToolEnabled(shortName)) return null;
    for (Extension ext : Host.records("com.intellij.inspectionToolProvider")) {
      if (!(ext.instance(null) instanceof InspectionToolProvider provider)) continue;
      for (Class<?> toolClass : provider.getInspectionClasses()) {
        if (!shortName.equals(getInspectionShortName(toolClass))) continue;
        try {
          return ((InspectionProfileEntry)toolClass.getDeclaredConstructor().newInstance()).getDefaultLevel().getSeverity();
        }
        catch (ReflectiveOperationException e) {
          return null;
        }
      }
    }
    return null;
  }
}
