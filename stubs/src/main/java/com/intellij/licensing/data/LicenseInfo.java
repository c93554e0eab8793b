package com.intellij.licensing.data;

import java.util.Date;

// Stand-in for the host platform's LicenseInfo: only what this project calls.
public abstract class LicenseInfo {
  public abstract Date getDate(long key);
  public abstract boolean isVisible(byte markOffset, int rowData, int buttonIndex);
  public abstract boolean isEnabled(long key);
  public abstract boolean isOpen(byte markOffset, int rowData, int buttonIndex);
  public abstract boolean isLoaded(byte markOffset, int rowData, int buttonIndex);
  public abstract boolean isFrozen(long key);
  public abstract String getPlaceholder(long key);
}
