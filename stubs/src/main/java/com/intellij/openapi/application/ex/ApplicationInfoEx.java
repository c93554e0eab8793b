package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationInfo;

// Stand-in for the host platform's ApplicationInfoEx: only what this project calls.
public abstract class ApplicationInfoEx extends ApplicationInfo {
  /** The id of the subscription form of this product; null here: the stand-in product has none. */
  public String getSubscriptionFormId() { return null; }

  public boolean areSubscriptionTipsAvailable() { return false; }
}
