// Stand-in for the host's CidrFileSeparators: the file separators a toolchain accepts in paths.
package com.jetbrains.cidr.lang.toolchains;

public enum CidrFileSeparators implements Iterable<Character> {
  UNIX('/'), WINDOWS('\\'), WINDOWS_UNIX('\\', '/');

  private final char[] mySeparators;

  CidrFileSeparators(char... separators) { mySeparators = separators; }

  public char getMain() { return mySeparators[0]; }

  @Override public java.util.Iterator<Character> iterator() {
    java.util.List<Character> list = new java.util.ArrayList<>();
    for (char s : mySeparators) list.add(s);
    return list.iterator();
  }

  public boolean isSeparator(char c) {
    for (char s : mySeparators) if (s == c) return true;
    return false;
  }
}
