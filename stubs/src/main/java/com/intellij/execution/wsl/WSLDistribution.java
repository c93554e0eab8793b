// Stand-in for the host platform's WSLDistribution: a Linux distribution of Windows' WSL, run through wsl.exe.
package com.intellij.execution.wsl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class WSLDistribution {
  private final String myMsId;
  private final int myVersion;

  public WSLDistribution(String msId) { this(msId, 2); }

  public WSLDistribution(String msId, int version) {
    myMsId = msId;
    myVersion = version;
  }

  public String getMsId() { return myMsId; }

  public String getPresentableName() { return myMsId; }

  public int getVersion() { return myVersion; }

  /** The PRETTY_NAME of the distribution's /etc/os-release, or null when it cannot be read. */
  public String readReleaseInfo() {
    try {
      Process p = new ProcessBuilder("wsl.exe", "-d", myMsId, "--", "sh", "-c", ". /etc/os-release && echo \"$PRETTY_NAME\"").start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
      return p.waitFor(10, TimeUnit.SECONDS) && p.exitValue() == 0 && !out.isEmpty() ? out : null;
    }
    catch (IOException | InterruptedException e) {
      return null;
    }
  }

  /** The Windows path of a path inside the distribution: /mnt/c/x is C:\x, others are under \\wsl$\<name>. */
  public String getWindowsPath(String wslPath) {
    if (wslPath.startsWith("/mnt/") && wslPath.length() >= 6 && (wslPath.length() == 6 || wslPath.charAt(6) == '/')) {
      return Character.toUpperCase(wslPath.charAt(5)) + ":" + wslPath.substring(6).replace('/', '\\');
    }
    return "\\\\wsl$\\" + myMsId + wslPath.replace('/', '\\');
  }

  /** The path inside the distribution of a Windows path, or null when it has none. */
  public String getWslPath(String windowsPath) {
    String prefix = "\\\\wsl$\\" + myMsId;
    if (windowsPath.startsWith(prefix)) return windowsPath.substring(prefix.length()).replace('\\', '/');
    if (windowsPath.length() >= 2 && windowsPath.charAt(1) == ':') {
      return "/mnt/" + Character.toLowerCase(windowsPath.charAt(0)) + windowsPath.substring(2).replace('\\', '/');
    }
    return null;
  }

  @Override public String toString() { return myMsId; }
}
