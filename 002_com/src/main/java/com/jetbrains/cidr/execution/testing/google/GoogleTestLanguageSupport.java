package com.jetbrains.cidr.execution.testing.google;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.cidr.execution.testing.CidrTestLanguageSupport;
import com.jetbrains.cidr.execution.testing.CidrTestNoIndexSupport;

public interface GoogleTestLanguageSupport extends CidrTestLanguageSupport {
  CidrTestNoIndexSupport ourLanguageFreeService = new CidrTestNoIndexSupport("gtest://", ":");

  /**
   * Returns the registered service, or the shared fallback if none is registered.
   */
  static CidrTestLanguageSupport getInstance() {
    final CidrTestLanguageSupport service =
      ApplicationManager.getApplication().getService(GoogleTestLanguageSupport.class);
    return service != null ? service : ourLanguageFreeService;
  }
}
