// Stand-in for the host platform's CpuArch: the processor architectures the program tells apart.
package com.intellij.util.system;

public enum CpuArch {
  X86, X86_64, ARM32, ARM64, OTHER, UNKNOWN;

  public static final CpuArch CURRENT = fromString(System.getProperty("os.arch", ""));

  public static CpuArch fromString(String arch) {
    return switch (arch.toLowerCase(java.util.Locale.ROOT)) {
      case "x86", "i386", "i486", "i586", "i686" -> X86;
      case "x86_64", "amd64" -> X86_64;
      case "arm", "arm32" -> ARM32;
      case "aarch64", "arm64" -> ARM64;
      case "" -> UNKNOWN;
      default -> OTHER;
    };
  }

  public static boolean isArm64() { return CURRENT == ARM64; }

  public static boolean isIntel64() { return CURRENT == X86_64; }
}
