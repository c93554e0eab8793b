// Stand-in for the toolchain engine's CidrWSLDistribution: a WSL distribution named by its id, and its path mapping.
package com.jetbrains.cidr.toolchains.wsl;

import com.intellij.execution.wsl.WSLDistribution;

import java.io.File;

public class CidrWSLDistribution {
  private final String myMsId;

  public CidrWSLDistribution(String msId) { myMsId = msId; }

  public String getWslDistributionName() { return myMsId; }

  public WSLDistribution getWslDistribution() { return WSLCidrUtil.getDistributionByMsId(myMsId); }

  /** The distribution without asking wsl.exe whether it is installed. */
  public WSLDistribution getWslDistributionFast() { return new WSLDistribution(myMsId); }

  public String toLocalPath(File localBaseDir, String absoluteOrRelativeEnvPath) {
    if (absoluteOrRelativeEnvPath == null) return null;
    String path = absoluteOrRelativeEnvPath;
    if (!path.startsWith("/") && localBaseDir != null) path = toEnvPath(localBaseDir.getPath()) + "/" + path;
    return getWslDistributionFast().getWindowsPath(path);
  }

  public String toEnvPath(String localPath) {
    if (localPath == null) return null;
    String wsl = getWslDistributionFast().getWslPath(localPath);
    return wsl != null ? wsl : localPath.replace('\\', '/');
  }

  public String resolveSymlink(String path) { return path; }

  public boolean isAbsolutePath(String wslOrWindowsPath) {
    return wslOrWindowsPath.startsWith("/") || wslOrWindowsPath.length() >= 2 && wslOrWindowsPath.charAt(1) == ':';
  }
}
