// Stand-in for the C/C++ engine's CompilerSplitArgs: a compiler's arguments split into macro definitions (-D),
// include folders (-I), source files, and the rest in their order. On Windows the /D and /I forms count too.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.intellij.openapi.util.io.FileUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CompilerSplitArgs {
  private static final Set<String> SOURCE_EXTENSIONS = Set.of("c", "cc", "cp", "cpp", "cxx", "c++", "m", "mm");

  private final Map<String, String> defines = new LinkedHashMap<>();
  private final List<String> includes = new ArrayList<>();
  private final List<String> sources = new ArrayList<>();
  private final List<String> unrecognizedArgs = new ArrayList<>();

  public static CompilerSplitArgs parse(List<String> args, boolean isWindows) {
    CompilerSplitArgs result = new CompilerSplitArgs();
    for (int i = 0; i < args.size(); i++) {
      String arg = args.get(i);
      String option = arg.length() >= 2 && (arg.charAt(0) == '-' || isWindows && arg.charAt(0) == '/') ? arg.substring(0, 2) : "";
      String form = option.isEmpty() ? "" : "-" + option.charAt(1);
      if (form.equals("-D") || form.equals("-I")) {
        String value = arg.length() > 2 ? arg.substring(2) : i + 1 < args.size() ? args.get(++i) : "";
        if (form.equals("-I")) {
          result.includes.add(FileUtil.toSystemIndependentName(value));
        }
        else {
          int eq = value.indexOf('=');
          result.defines.put(eq < 0 ? value : value.substring(0, eq), eq < 0 ? "" : value.substring(eq + 1));
        }
      }
      else if (!arg.startsWith("-") && isSource(arg)) {
        result.sources.add(FileUtil.toSystemIndependentName(arg));
      }
      else {
        result.unrecognizedArgs.add(arg);
      }
    }
    return result;
  }

  private static boolean isSource(String arg) {
    int dot = arg.lastIndexOf('.');
    return dot > 0 && SOURCE_EXTENSIONS.contains(arg.substring(dot + 1).toLowerCase(Locale.ROOT));
  }

  /** Macro name to value; "" for a macro given without one. */
  public Map<String, String> getDefines() { return defines; }

  public List<String> getIncludes() { return includes; }

  /** Source files, with '/' separators. */
  public List<String> getSources() { return sources; }

  public List<String> getUnrecognizedArgs() { return unrecognizedArgs; }

  @Override public String toString() {
    return "defines=" + defines + ", includes=" + includes + ", sources=" + sources + ", other=" + unrecognizedArgs;
  }
}
