// Stand-in for the C/C++ engine's OCCompilerSettings: how a source file is compiled.
package com.jetbrains.cidr.lang.workspace;

import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;

import java.io.File;

public interface OCCompilerSettings {
  /** The kind recognised for the compiler, or null when no kind is. */
  OCCompilerKind getCompilerKind();

  File getCompilerExecutable();

  CidrCompilerSwitches getCompilerSwitches();

  /** The folder the compiler runs in, where the project model names one. */
  default File getCompilerWorkingDir() { return null; }

  /** The folders searched for headers: the -I folders of the switches (the stand-in does not ask the compiler). */
  default java.util.List<com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath> getHeadersSearchPaths() {
    java.util.List<com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath> result = new java.util.ArrayList<>();
    CidrCompilerSwitches switches = getCompilerSwitches();
    java.util.List<String> list = switches == null ? java.util.List.of() : switches.getList(CidrCompilerSwitches.Format.RAW);
    for (int i = 0; i < list.size(); i++) {
      String s = list.get(i);
      if (s.equals("-I") && i + 1 < list.size()) result.add(com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath.includes(list.get(++i)));
      else if (s.startsWith("-I") && s.length() > 2) result.add(com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath.includes(s.substring(2)));
    }
    return result;
  }

  /** The macro lines ("#define N V", "#undef N") of the switches' -D and -U (the stand-in does not ask the compiler). */
  default java.util.List<String> getPreprocessorDefines() {
    java.util.List<String> result = new java.util.ArrayList<>();
    CidrCompilerSwitches switches = getCompilerSwitches();
    java.util.List<String> list = switches == null ? java.util.List.of() : switches.getList(CidrCompilerSwitches.Format.RAW);
    for (int i = 0; i < list.size(); i++) {
      String s = list.get(i);
      String value = (s.equals("-D") || s.equals("-U")) && i + 1 < list.size() ? list.get(++i) : s.length() > 2 ? s.substring(2) : null;
      if (value == null || !(s.startsWith("-D") || s.startsWith("-U"))) continue;
      if (s.startsWith("-U")) result.add("#undef " + value);
      else {
        int eq = value.indexOf('=');
        result.add(eq < 0 ? "#define " + value + " 1" : "#define " + value.substring(0, eq) + " " + value.substring(eq + 1));
      }
    }
    return result;
  }

  /** The features the compiler reported, by feature; empty where none were asked for. */
  default java.util.Map<com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures.Type<?>, Object> getCompilerFeatures() { return java.util.Map.of(); }

  /** Settings being built. */
  interface ModifiableModel extends OCCompilerSettings {
    void setCompiler(OCCompilerKind kind, File executable, File workingDir);

    void setCompilerSwitches(CidrCompilerSwitches switches);
  }
}
