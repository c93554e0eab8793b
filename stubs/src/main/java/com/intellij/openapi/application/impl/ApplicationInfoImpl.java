// Stand-in for the host platform's application info: a release build, not an early-access one.
package com.intellij.openapi.application.impl;

public final class ApplicationInfoImpl extends com.intellij.openapi.application.ex.ApplicationInfoEx {
  private static final ApplicationInfoImpl INSTANCE = new ApplicationInfoImpl();

  public static ApplicationInfoImpl getShadowInstance() { return INSTANCE; }

  public boolean isEAP() { return false; }

  /** The program's build, -Dhost.build (such as "IC-241.1"). */
  public com.intellij.openapi.util.BuildNumber getBuild() {
    return com.intellij.openapi.util.BuildNumber.fromString(System.getProperty("host.build", "HOST-1.0"));
  }
}
