// Stand-in for the host's PathSeparator: the separator of PATH-like variables.
package com.jetbrains.cidr.toolchains;

public enum PathSeparator {
  UNIX(':'), WINDOWS(';');

  private final char myChar;

  PathSeparator(char c) { myChar = c; }

  public char getChar() { return myChar; }
}
