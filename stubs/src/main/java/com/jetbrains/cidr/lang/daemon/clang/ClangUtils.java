// Stand-in for the host's clang engine utilities: where clangd and the clang tools are, their versions, and
// future plumbing.
package com.jetbrains.cidr.lang.daemon.clang;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Pattern;

public final class ClangUtils {
  /** "... clangd version V (REPOSITORY REVISION)": group 1 the version, 3 the repository, 4 the revision. */
  public static final Pattern VERSION_PATTERN =
    Pattern.compile("(?s)\\s*(?:\\S+ )*?\\S+ version (\\S+)(\\s+\\((\\S+)\\s+(\\S+)\\))?.*");

  private ClangUtils() { }

  /** The clangd to run: the one the system property clangd.path names (a custom one), else the builtin. */
  /** Whether clangd serves the project's C/C++ files: its setting is on. */
  public static boolean isClangdOn(com.intellij.openapi.project.Project project) {
    com.jetbrains.cidr.lang.daemon.clang.clangd.settings.ClangdSettings settings =
      com.jetbrains.cidr.lang.daemon.clang.clangd.settings.ClangdSettings.getInstance(project);
    return settings != null && settings.isClangdEnabled();
  }

  public static Pair<File, Boolean> getClangdPath() {
    String custom = System.getProperty("clangd.path");
    if (custom != null && !custom.isEmpty()) return Pair.create(new File(custom), true);
    return Pair.create(getBuiltinClangToolPath("clangd"), false);
  }

  /** The clang tool [name] that comes with the machine: the first on PATH, else the bare name. */
  public static File getBuiltinClangToolPath(String name) {
    String path = System.getenv("PATH");
    if (path != null) {
      for (String dir : path.split(File.pathSeparator)) {
        File file = new File(dir, name);
        if (file.isFile() && file.canExecute()) return file;
      }
    }
    return new File(name);
  }

  /** Runs "[path] --version" off the calling thread; its output, or null when it cannot run. */
  public static CompletableFuture<String> getClangToolVersionAsync(String toolName, String path) {
    CompletableFuture<String> result = new CompletableFuture<>();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        Process process = new ProcessBuilder(path, "--version").redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        result.complete(process.waitFor() == 0 ? output.trim() : null);
      }
      catch (IOException e) {
        result.complete(null);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        result.complete(null);
      }
    });
    return result;
  }

  public static String getSystemIndependentUNCPrefix() { return "//wsl$/"; }

  /** The folder of clangd inside WSL: the host stand-in runs none, so the folder of the local clangd. */
  public static String getWslClangdDirPath(Project project) {
    return getClangdPath().first.getAbsoluteFile().getParent().replace('\\', '/');
  }

  /** Completes [target] as [source] completes. */
  public static <T> void tie(CompletableFuture<T> target, CompletableFuture<T> source) {
    source.whenComplete((value, error) -> {
      if (error != null) target.completeExceptionally(error);
      else target.complete(value);
    });
  }

  /** What a file is compiled with: the configuration, the root file that is compiled, its language, and whether
   * the root was only guessed. */
  public static final class ResolveInfo {
    private final OCResolveConfiguration myConfiguration;
    private final VirtualFile myRootFile;
    private final OCLanguageKind myLanguageKind;
    private final boolean myGuessed;

    public ResolveInfo(OCResolveConfiguration configuration, VirtualFile rootFile, OCLanguageKind languageKind, boolean guessed) {
      myConfiguration = configuration;
      myRootFile = rootFile;
      myLanguageKind = languageKind;
      myGuessed = guessed;
    }

    public OCResolveConfiguration getConfiguration() { return myConfiguration; }

    public VirtualFile getRootFile() { return myRootFile; }

    public OCLanguageKind getLanguageKind() { return myLanguageKind; }

    public boolean isGuessed() { return myGuessed; }
  }

  /** How a compiler argument carries a path: joined to its option, in the next argument, or not at all. */
  public enum PathOptType { ThisWithPath, NextWithPath, NoPath }

  public static final class PathOptInfo {
    private final PathOptType myType;
    private final String myOpt;

    public PathOptInfo(PathOptType type, String opt) {
      myType = type;
      myOpt = opt;
    }

    public PathOptType getType() { return myType; }

    /** The option part of the argument; empty when it carries no path. */
    public String getOpt() { return myOpt; }
  }

  /** Options whose value is a path, the longest first so "-isysroot" is not taken for "-isystem" or "-I". */
  private static final String[] PATH_OPTIONS = {
    "-fmodules-cache-path=", "--gcc-toolchain=", "-resource-dir=", "-iwithprefixbefore", "-include-pch", "-iwithprefix",
    "-resource-dir", "-iframework", "-idirafter", "--sysroot=", "-isysroot", "-isystem", "-iprefix", "-include", "-imacros",
    "--sysroot", "-iquote", "-MF", "-Fo", "-I", "-F", "-L", "-B", "-o", "/I"
  };

  /** Whether [param] is an option with a path: the whole option ("-I") takes the next argument, an option with
   * text after it ("-I/usr/include", "--sysroot=/sr") holds the path itself. */
  public static PathOptInfo getPathOptInfo(String param) {
    for (String opt : PATH_OPTIONS) {
      if (param.equals(opt) && !opt.endsWith("=")) return new PathOptInfo(PathOptType.NextWithPath, opt);
      if (param.startsWith(opt) && param.length() > opt.length()) return new PathOptInfo(PathOptType.ThisWithPath, opt);
    }
    return new PathOptInfo(PathOptType.NoPath, "");
  }
}
