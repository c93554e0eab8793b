// Stand-in for the C/C++ language engine's code insight settings (kept in memory).
package com.jetbrains.cidr.lang.settings;

import com.intellij.openapi.application.ApplicationManager;

public class OCCodeInsightSettings {
  public boolean ALLOW_IMPORT_IN_COMPLETION = true;

  public static OCCodeInsightSettings getInstance() { return ApplicationManager.getApplication().getService(OCCodeInsightSettings.class); }
}
