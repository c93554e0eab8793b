package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.cidr.execution.testing.CidrTestLanguageSupport;
import com.jetbrains.cidr.execution.testing.CidrTestNoIndexSupport;

public interface BoostTestLanguageSupport extends CidrTestLanguageSupport {
  /**
   * @return test framework language support if present. otherwise a default implementation will be returned.
   */
  static CidrTestLanguageSupport getInstance() {
    final var result = ApplicationManager.getApplication().getService(BoostTestLanguageSupport.class);

    // The service may be absent, so callers always get a non-null support object.
    return result != null ? result : ourLanguageFreeService;
  }

  // NOTE: this is not technically getter for stateless object - it's a fallback that represents this interface
  CidrTestNoIndexSupport ourLanguageFreeService = new CidrTestNoIndexSupport("boost://", ":");
}
