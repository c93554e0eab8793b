// Stand-in for the toolchain engine's local host machine: the machine the program runs on.
package com.jetbrains.cidr.system;

import com.intellij.util.system.OS;

public class LocalHost implements HostMachine {
  public static final LocalHost INSTANCE = new LocalHost();

  @Override public OS getOS() { return OS.CURRENT; }
}
