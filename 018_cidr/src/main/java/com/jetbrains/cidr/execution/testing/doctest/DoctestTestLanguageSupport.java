/*
 * Provides the doctest language-support service, or a shared fallback when none is registered.
 */
package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.cidr.execution.testing.CidrTestLanguageSupport;
import com.jetbrains.cidr.execution.testing.CidrTestNoIndexSupport;

public interface DoctestTestLanguageSupport extends CidrTestLanguageSupport {
  CidrTestNoIndexSupport ourLanguageFreeService = new CidrTestNoIndexSupport("doctest://", ",");

  static CidrTestLanguageSupport getInstance() {
    final CidrTestLanguageSupport service =
      ApplicationManager.getApplication().getService(DoctestTestLanguageSupport.class);
    // A null service means none is registered, so the static ourLanguageFreeService is returned
    // instead.
    return service != null ? service : ourLanguageFreeService;
  }
}
