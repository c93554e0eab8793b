// Stand-in for the toolchain engine's WSLCidrUtil: the WSL distributions of this machine (from `wsl.exe -l -q`; none off Windows).
package com.jetbrains.cidr.toolchains.wsl;

import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.util.system.OS;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class WSLCidrUtil {
  public static List<WSLDistribution> getAvailableDistributions() {
    List<WSLDistribution> result = new ArrayList<>();
    if (OS.CURRENT != OS.Windows) return result;
    try {
      Process p = new ProcessBuilder("wsl.exe", "-l", "-q").start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_16LE);
      if (!p.waitFor(10, TimeUnit.SECONDS)) return result;
      for (String line : out.split("\r?\n")) {
        String name = line.replace("\0", "").trim();
        if (!name.isEmpty()) result.add(new WSLDistribution(name));
      }
    }
    catch (Exception ignored) {
    }
    return result;
  }

  public static boolean hasAvailableDistributions() { return !getAvailableDistributions().isEmpty(); }

  public static WSLDistribution getDistributionByMsId(String msId) {
    for (WSLDistribution d : getAvailableDistributions()) if (d.getMsId().equals(msId)) return d;
    return null;
  }
}
