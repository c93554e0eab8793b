package com.intellij.openapi.application;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;

// Stand-in for the host platform's ApplicationInfo: only what this project calls.
public abstract class ApplicationInfo {
  public static ApplicationInfo getInstance() { return ApplicationInfoImpl.getShadowInstance(); }

  /** The product version, -Dhost.version. */
  public String getVersionName() { return System.getProperty("host.version", "1.0"); }

  /** When this build was made: the stand-in has no build date, so it is the epoch. */
  public java.util.Calendar getBuildTime() {
    java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
    c.setTimeInMillis(0);
    return c;
  }
}
