// Stand-in for the C/C++ engine's CidrCommandLineParser, which hands compiler command lines to the language
// backend: here a plain parser of GCC, Clang and MSVC style switches.
package com.jetbrains.cidr.lang.toolchains;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public final class CidrCommandLineParser {
  /** Switches whose value may be the next argument. */
  private static final Set<String> WITH_VALUE = Set.of(
    "-o", "-I", "-D", "-U", "-include", "-imacros", "-isystem", "-iquote", "-idirafter", "-isysroot", "-iprefix", "-x", "-MF", "-MT",
    "-MQ", "-L", "-l", "-Xlinker", "-Xassembler", "-Xpreprocessor", "-Xclang", "-arch", "-target", "--sysroot", "-F", "-aux-info");
  private static final CidrCommandLineParser INSTANCE = new CidrCommandLineParser();

  public static CidrCommandLineParser getParser(Project project) { return INSTANCE; }

  public CompletableFuture<List<CidrCommandLineOption>> parse(OCCompilerKind compilerKind, List<String> args) {
    List<CidrCommandLineOption> result = new ArrayList<>();
    for (int i = 0; i < args.size(); i++) {
      String arg = args.get(i);
      boolean msvc = arg.startsWith("/") && arg.length() > 1 && arg.indexOf('/', 1) < 0 && !arg.contains(".");
      if (!arg.startsWith("-") && !msvc || arg.equals("-")) {
        result.add(new CidrCommandLineOption(CidrCommandLineOption.Type.INPUT, "", List.of(arg)));
      }
      else if (WITH_VALUE.contains(arg)) {
        if (i + 1 >= args.size()) {
          return CompletableFuture.failedFuture(new CidrCommandLineParserException("The switch " + arg + " needs a value"));
        }
        String value = args.get(++i);
        result.add(new CidrCommandLineOption(arg.equals("-o") ? CidrCommandLineOption.Type.OUTPUT : CidrCommandLineOption.Type.OPTION, arg,
                                             List.of(value)));
      }
      else {
        result.add(new CidrCommandLineOption(arg.startsWith("-o") ? CidrCommandLineOption.Type.OUTPUT : CidrCommandLineOption.Type.OPTION, arg,
                                             List.of()));
      }
    }
    return CompletableFuture.completedFuture(result);
  }
}
