// Stand-in for the C/C++ engine's NVCCCompiler: reads the host compiler option of an nvcc command line.
package com.jetbrains.cidr.lang.workspace.compiler;

import java.util.List;

public final class NVCCCompiler {
  private NVCCCompiler() { }

  /** The `-ccbin`/`--compiler-bindir` option with its value as one string, or null. */
  public static String getCCBinOption(List<String> options) {
    for (int i = 0; i < options.size(); i++) {
      String o = options.get(i);
      if ((o.equals("-ccbin") || o.equals("--compiler-bindir")) && i + 1 < options.size()) return o + " " + options.get(i + 1);
      if (o.startsWith("-ccbin=") || o.startsWith("--compiler-bindir=")) return o;
    }
    return null;
  }
}
