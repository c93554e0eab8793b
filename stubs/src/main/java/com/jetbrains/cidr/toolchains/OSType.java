// Stand-in for the host's OSType: the operating systems a toolchain targets.
package com.jetbrains.cidr.toolchains;

import com.intellij.util.system.OS;

public enum OSType {
  WIN, MAC, LINUX;

  public static OSType getCurrent() {
    return switch (OS.CURRENT) {
      case Windows -> WIN;
      case macOS -> MAC;
      default -> LINUX;
    };
  }

  public boolean isUnix() { return this != WIN; }

  public OS toOS() { return this == WIN ? OS.Windows : this == MAC ? OS.macOS : OS.Linux; }
}
