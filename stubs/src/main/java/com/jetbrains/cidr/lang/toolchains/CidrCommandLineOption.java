// Stand-in for the C/C++ engine's CidrCommandLineOption: one option of a compiler command line, or an input file.
package com.jetbrains.cidr.lang.toolchains;

import java.util.List;

public final class CidrCommandLineOption {
  public enum Type { INPUT, OUTPUT, OPTION }

  private final Type myType;
  private final String myName;
  private final List<String> myValues;

  public CidrCommandLineOption(Type type, String name, List<String> values) {
    myType = type;
    myName = name;
    myValues = values;
  }

  public Type getType() { return myType; }

  /** The option as written (such as "-I"); empty for an input. */
  public String getName() { return myName; }

  public List<String> getValues() { return myValues; }

  @Override public String toString() { return myType + "(" + myName + String.join(" ", myValues) + ")"; }
}
