// Stand-in for the host platform's ApplicationManager: hands out the one application.
package com.intellij.openapi.application;

public final class ApplicationManager {
  private static Application ourApplication;

  private ApplicationManager() { }

  public static Application getApplication() {
    if (ourApplication == null) stubs.host.Host.start();
    return ourApplication;
  }

  public static void setApplication(Application application) { ourApplication = application; }
}
