// Stand-in for the C/C++ engine's CidrCommandLineParserException: a compiler command line that cannot be parsed.
package com.jetbrains.cidr.lang.toolchains;

public class CidrCommandLineParserException extends Exception {
  public CidrCommandLineParserException(String message) { super(message); }
}
