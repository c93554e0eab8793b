// Stand-in for the C/C++ engine's CidrSwitchBuilder: collects compiler arguments.
package com.jetbrains.cidr.lang.toolchains;

import java.util.ArrayList;
import java.util.List;

public class CidrSwitchBuilder {
  private final List<String> args = new ArrayList<>();

  public CidrSwitchBuilder addRaw(String arg) {
    args.add(arg);
    return this;
  }

  public CidrCompilerSwitches build() { return new CidrCompilerSwitches(args); }

  /** Splits a command line into its arguments, with the quoting and escaping rules of [format]'s shell. */
  public static List<String> parseArgs(String command, CidrCompilerSwitches.Format format) {
    List<String> result = new ArrayList<>();
    StringBuilder current = new StringBuilder();
    boolean inArg = false;
    char quote = 0;
    boolean windows = format == CidrCompilerSwitches.Format.WINDOWS_SHELL;
    for (int i = 0; i < command.length(); i++) {
      char c = command.charAt(i);
      if (quote != 0) {
        if (c == quote) quote = 0;
        else if (c == '\\' && !windows && quote == '"' && i + 1 < command.length() && "\"\\$`".indexOf(command.charAt(i + 1)) >= 0) current.append(command.charAt(++i));
        else if (c == '\\' && windows && i + 1 < command.length() && command.charAt(i + 1) == '"') current.append(command.charAt(++i));
        else current.append(c);
      }
      else if (Character.isWhitespace(c)) {
        if (inArg) result.add(current.toString());
        current.setLength(0);
        inArg = false;
      }
      else {
        inArg = true;
        if (c == '"' || (c == '\'' && !windows)) quote = c;
        else if (c == '\\' && !windows && i + 1 < command.length()) current.append(command.charAt(++i));
        else if (c == '\\' && windows && i + 1 < command.length() && command.charAt(i + 1) == '"') current.append(command.charAt(++i));
        else current.append(c);
      }
    }
    if (inArg) result.add(current.toString());
    return result;
  }

  public CidrSwitchBuilder addAllRaw(java.util.Collection<String> raw) {
    args.addAll(raw);
    return this;
  }
}
