// Stand-in for the host platform's application info: a release build, not an early-access one.
package com.intellij.openapi.application.impl;

public final class ApplicationInfoImpl {
  private static final ApplicationInfoImpl INSTANCE = new ApplicationInfoImpl();

  public static ApplicationInfoImpl getShadowInstance() { return INSTANCE; }

  public boolean isEAP() { return false; }
}
