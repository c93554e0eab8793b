// Stand-in for the host platform's SeveritiesProvider: adds highlight severities, registered as extensions.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.List;

public abstract class SeveritiesProvider {
  public static final ExtensionPointName<SeveritiesProvider> EP_NAME = ExtensionPointName.create("com.intellij.severitiesProvider");

  public abstract List<HighlightInfoType> getSeveritiesHighlightInfoTypes();

  public boolean isGotoBySeverityEnabled(com.intellij.lang.annotation.HighlightSeverity minSeverity) { return true; }
}
