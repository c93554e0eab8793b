// Stand-in for the host platform's SeverityRegistrar: the highlight severities known to the IDE, by name.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.project.Project;

public class SeverityRegistrar {
  private static final SeverityRegistrar INSTANCE = new SeverityRegistrar();

  public static SeverityRegistrar getSeverityRegistrar(Project project) { return INSTANCE; }

  public boolean isSeverityValid(String severityName) {
    for (HighlightSeverity s : new HighlightSeverity[]{HighlightSeverity.INFORMATION, HighlightSeverity.WEAK_WARNING, HighlightSeverity.WARNING, HighlightSeverity.ERROR}) {
      if (s.getName().equals(severityName)) return true;
    }
    for (SeveritiesProvider provider : SeveritiesProvider.EP_NAME.getExtensionList()) {
      for (HighlightInfoType type : provider.getSeveritiesHighlightInfoTypes()) {
        if (type.getSeverity(null).getName().equals(severityName)) return true;
      }
    }
    return false;
  }
}
