package com.intellij.licensing.status;

// Stand-in for the host platform's LicenseStatus: only what this project calls.
public interface LicenseStatus {
}
