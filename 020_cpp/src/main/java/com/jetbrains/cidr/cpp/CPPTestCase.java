/*
 * Serves as a base for C++ tests on CMake projects: it supplies CMake-specific project and
 * test-data fixtures to CidrTestCase, and static helpers that read the default toolchain from
 * CPPToolchains. From that toolchain it derives the toolset kind, the MSVC and MinGW target
 * architecture, the CMake version and the compiler executables. Compiler lookup tries an
 * `oc.test.compiler.path.<name>` system property first, then platform-specific paths, and
 * getAvailableCompilers gathers whatever is found. The MinGW architecture and the CMake version
 * are cached in static fields on first use, so later toolchain edits made through changeToolchains
 * do not refresh them.
 */
package com.jetbrains.cidr.cpp;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.Version;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.CidrTestCase;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.cpp.cmake.CMakeProjectFixture;
import com.jetbrains.cidr.cpp.execution.CMakeExecutionFixture;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSetWithHome;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.cpp.toolchains.Cygwin;
import com.jetbrains.cidr.cpp.toolchains.MSVC;
import com.jetbrains.cidr.cpp.toolchains.MinGW;
import com.jetbrains.cidr.cpp.toolchains.WSL;
import com.jetbrains.cidr.cpp.toolchains.msvc.MSVCArch;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.compiler.ClangClCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.system.HostMachine;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.function.Supplier;

import kotlin.Triple;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The four type arguments fix the fixture types that CidrTestCase hands to subclasses: CMake
 * project, CMake execution, debugging and code insight.
 */
public abstract class CPPTestCase extends CidrTestCase<CMakeProjectFixture, CMakeExecutionFixture, CidrDebuggingFixture<CMakeExecutionFixture>, CidrCodeInsightFixture> {
  /**
   * Null means not yet computed; once set it is never cleared here, so it holds for the rest of
   * the JVM.
   */
  @Nullable private static ArchitectureType ourMinGWArchitectureType;
  /**
   * Arch strings are matched whole, and the part after an underscore decides the target:
   * "x86_amd64" maps to X86_64 while "amd64_x86" maps to I386.
   */
  private static final Set<String> MSVC_ARCH_VALUE_X64 = Set.of("x64", "amd64", "x86_amd64");
  private static final Set<String> MSVC_ARCH_VALUES_X86 = Set.of("x86", "amd64_x86");

  /**
   * Null until the first successful read; volatile makes the written value visible across threads,
   * but the check and the set are not locked, so concurrent first calls may each run cmake.
   */
  private static volatile String ourCurrentCMakeVersion = null;

  @Override
  protected void initApplication() {
    // The environment is resolved once the application is set up, so the default toolchain is
    // loaded before any test runs.
    super.initApplication();
    getTestCPPEnvironment();
  }

  @Override
  protected @NotNull CidrTestDataFixture createTestDataFixture() {
    return new CPPTestDataFixture();
  }

  @Override
  protected @NotNull
  CMakeProjectFixture createProjectFixture() {
    return new CMakeProjectFixture(myTestDataFixture);
  }

  @NotNull
  public static CPPEnvironment getTestCPPEnvironment() {
    // Each call wraps whatever toolchain is default at that moment, so changes made through
    // changeTestToolchain show up on the next call.
    return new CPPEnvironment(getTestToolchain());
  }

  public static boolean isUnixLikeEnvironment() {
    // True for system Unix, SSH or Docker toolsets, or when the default toolchain reports a
    // Cygwin, MinGW or WSL toolset.
    return getTestToolSet().getKind() == CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET ||
      getTestToolSet().getKind() == CPPToolSet.Kind.SSH ||
      getTestToolSet().getKind() == CPPToolSet.Kind.DOCKER ||
      getTestCygwin() != null ||
      getTestMinGW() != null ||
      getTestWSL() != null;
  }

  public static @NotNull CPPToolSet getTestToolSet() {
    return getTestToolchain().getToolSet();
  }

  public static @NotNull CPPToolchains.Toolchain getTestToolchain() {
    // Every toolchain helper in this class resolves the default toolchain afresh through this
    // method.
    return CPPToolchains.getInstance().getDefaultToolchain();
  }

  public static void changeTestToolchain(@NotNull Consumer<CPPToolchains.Toolchain> changeFunction) {
    // The consumer gets the default toolchain as it is inside the write action, not the one
    // current when this call was made.
    changeToolchains(CPPToolchains.getInstance(), toolchains -> changeFunction.consume(toolchains.getDefaultToolchain()));
  }

  public static void changeToolchains(@NotNull Consumer<CPPToolchains> changeFunction) {
    changeToolchains(CPPToolchains.getInstance(), changeFunction);
  }

  public static void changeToolchains(@NotNull CPPToolchains toolchains, @NotNull Consumer<CPPToolchains> changeFunction) {
    // runAndWait blocks the caller until the change has run as a write action.
    WriteAction.runAndWait(() -> {
      toolchains.beginUpdate();
      try {
        changeFunction.consume(toolchains);
      }
      finally {
        // Running this in finally keeps beginUpdate and endUpdate paired even if the consumer
        // throws.
        toolchains.endUpdate();
      }
    });
  }

  public static @Nullable MSVC getTestMSVC() {
    return getTestToolchain().getMSVC();
  }

  public static @Nullable String getTestMSVCArchString() {
    if (getTestMSVC() == null) {
      return null;
    }
    // The toolchain's options are parsed into an arch, platform and version triple, of which only
    // the arch is used.
    List<CPPToolSet.Option> options = getTestToolchain().getToolSetOptions();
    final Triple<MSVC.Arch, MSVC.Platform, MSVC.Version> versionTriple = MSVC.getOptions(options);
    final MSVC.Arch arch = versionTriple.component1();
    if (arch == null) {
      return null;
    }
    return arch.getValue();
  }

  /**
   * The result is UNKNOWN when there is no MSVC toolset, no arch option, or an arch string outside
   * both sets.
   */
  public static @NotNull ArchitectureType getTestMSVCTargetArch() {
    final String archValue = getTestMSVCArchString();
    if (archValue == null) {
      return ArchitectureType.UNKNOWN;
    }
    if (MSVC_ARCH_VALUE_X64.contains(archValue)) {
      return ArchitectureType.X86_64;
    }
    else if (MSVC_ARCH_VALUES_X86.contains(archValue)) {
      return ArchitectureType.I386;
    }
    return ArchitectureType.UNKNOWN;
  }

  public static @Nullable MinGW getTestMinGW() {
    return getTestToolchain().getMinGW();
  }

  /**
   * Returns null without a MinGW toolset; otherwise the first call computes the answer and later
   * calls return the cached one.
   */
  public static @Nullable ArchitectureType getTestMinGWArchitecture() {
    final MinGW minGW = getTestMinGW();
    if (minGW == null) {
      return null;
    }
    if (ourMinGWArchitectureType != null) {
      return ourMinGWArchitectureType;
    }
    if (!minGW.isMinGW64()) {
      ourMinGWArchitectureType = ArchitectureType.I386;
    }
    else {
      // Only these two target triples are recognised; any other triple yields UNKNOWN.
      final Function<String, ArchitectureType> parseTarget = (target) -> {
        if ("x86_64-w64-mingw32".equals(target)) {
          return ArchitectureType.X86_64;
        }
        else if ("i686-w64-mingw32".equals(target)) {
          return ArchitectureType.I386;
        }
        return ArchitectureType.UNKNOWN;
      };
      final GeneralCommandLine commandLine = new GeneralCommandLine(minGW.getSubFilePath("bin\\gcc.exe"));
      commandLine.addParameter("-v");
      // This gives gcc the same environment a BUILD would get, with no extra entries.
      minGW.prepareEnvironment(commandLine, CidrToolEnvironment.PrepareFor.BUILD, Collections.emptyList());

      // gcc -v prints its "Target:" line to stderr
      try (Scanner scanner = new Scanner(commandLine.createProcess().getErrorStream())) {
        // findInLine searches only the current line; when "Target:" is found, the next token is
        // the triple, so "Target: x86_64-w64-mingw32" gives X86_64, and otherwise the rest of the
        // line is skipped.
        while (scanner.hasNext()) {
          if (scanner.findInLine("Target:") != null) {
            ourMinGWArchitectureType = parseTarget.fun(scanner.next());
            break;
          }
          scanner.nextLine();
        }
      }
      catch (NoSuchElementException e) {
        CPPLog.LOG.error("Cannot parse gcc -v output");
        ourMinGWArchitectureType = ArchitectureType.UNKNOWN;
      }
      catch (ExecutionException e) {
        CPPLog.LOG.error(e.getMessage());
        ourMinGWArchitectureType = ArchitectureType.UNKNOWN;
      }

      // If no Target line appeared, the field is still null; setting it to UNKNOWN stops later
      // calls from running gcc again.
      if (ourMinGWArchitectureType == null) {
        ourMinGWArchitectureType = ArchitectureType.UNKNOWN;
      }
    }
    return ourMinGWArchitectureType;
  }

  public static @Nullable Cygwin getTestCygwin() {
    return getTestToolchain().getCygwin();
  }

  public static @Nullable WSL getTestWSL() {
    return getTestToolchain().getWSL();
  }

  public static @NotNull
  String getTestCMakeVersion() {
    // A failed read becomes an unchecked exception and leaves the field null, so the next call
    // tries cmake again.
    if (ourCurrentCMakeVersion == null) {
      try {
        ourCurrentCMakeVersion = getTestCPPEnvironment().getCMake().readVersion();
      }
      catch (ExecutionException e) {
        throw new RuntimeException("Cannot read current cmake version", e);
      }
    }
    return ourCurrentCMakeVersion;
  }

  public static @NotNull
  Version getTestCMakeParsedVersion() {
    final Version parsedVersion = Version.parseVersion(getTestCMakeVersion());
    // If the version string cannot be parsed, this fails the test instead of returning null.
    assertNotNull(parsedVersion);
    return parsedVersion;
  }

  public static @NotNull
  ToolVersion getTestCMakeParsedToolVersion() {
    final Version parsedVersion = Version.parseVersion(getTestCMakeVersion());
    assertNotNull(parsedVersion);
    return new ToolVersion(parsedVersion);
  }

  private static @Nullable File getCustomCompiler(@NotNull String compiler) {
    // For example, getCustomCompiler("gcc") reads the property oc.test.compiler.path.gcc.
    final String key = String.format("oc.test.compiler.path.%s", compiler);
    final String path = System.getProperty(key);
    if (path != null) {
      final HostMachine hostMachine = CPPTestCase.getTestCPPEnvironment().getHostMachine();
      final File res = new File(path);
      // Existence is checked only when the host is local; on a remote host the path is returned
      // unchecked.
      if (!hostMachine.isRemote() && !res.exists()) {
        fail(String.format("%s=%s doesn't exist", key, path));
      }
      return res;
    }
    return null;
  }

  /**
   * On Windows the Cygwin gcc is preferred over MinGW and the version suffix is not used. For
   * SEVEN, macOS tries "/opt/local/bin/gcc-mp-7" and then "/usr/local/bin/gcc-7", and Linux uses
   * "/usr/bin/gcc-7". The file is returned even if it does not exist.
   */
  private static @Nullable File getGCC(@NotNull GCCVersion version) {
    final String gccVersion = version.fileSuffix();
    File file;
    if (SystemInfo.isWindows) {
      @Nullable final CPPToolSet cygwin = getTestCygwin();
      final CPPToolSet toolset = cygwin != null ? cygwin : getTestMinGW();
      if (toolset == null) {
        return null;
      }
      file = ((CPPToolSetWithHome)toolset).getSubFile("bin/gcc.exe");
    }
    else if (SystemInfo.isMac) {
      file = new File("/opt/local/bin/gcc-mp" + gccVersion);
      if (!file.exists()) {
        file = new File("/usr/local/bin/gcc" + gccVersion);
      }
    }
    else {
      file = new File("/usr/bin/gcc" + gccVersion);
    }
    return file;
  }

  private static void reportNoGCC(@Nullable File file, @NotNull GCCVersion version) {
    LOG.warn("GCC executable could be specified with -Doc.test.compiler.path.gcc");
    // fail throws, so the calling test stops here.
    fail(String.format("GCC not found: %s", file));
  }

  public static @Nullable File getTestGCC() {
    // An explicit override wins without consulting the version settings.
    File file = getCustomCompiler("gcc");
    if (file != null) return file;

    GCCVersion testVersion = customizeForLocalRun(GCCVersion.DEFAULT);
    // Null here means the local properties file said NONE, so GCC is left out.
    if (testVersion == null) return null;
    file = getGCC(testVersion);
    // A null file, such as on Windows without Cygwin or MinGW, is returned quietly; a file that
    // does not exist fails the test.
    if (file != null && !file.exists()) {
      reportNoGCC(file, testVersion);
    }
    return file;
  }

  /**
   * On Windows the only result is the WSL path "/usr/bin/clang", and only when WSL is configured.
   * For SIX, macOS tries "/opt/local/bin/clang-mp-6.0", then "/usr/local/bin/clang-6.0", then
   * "/usr/local/opt/llvm@6/bin/clang-6.0".
   */
  private static @Nullable File getClang(@NotNull ClangVersion version) {
    final String clangVersion = version.fileSuffix;
    if (SystemInfo.isWindows) {
      if (getTestWSL() != null) {
        return new File("/usr/bin/clang");
      }
      return null;
    }
    File file;
    if (SystemInfo.isMac) {
      file = new File("/opt/local/bin/clang-mp" + clangVersion);
      if (!file.exists()) {
        file = new File("/usr/local/bin/clang" + clangVersion);
      }
      if (!file.exists()) {
        file = new File(String.format("/usr/local/opt/llvm%s/bin/clang%s", version.brewSuffix, clangVersion));
      }
    }
    else {
      file = new File("/usr/bin/clang" + clangVersion);
    }
    return file;
  }

  private static void reportNoClang(@Nullable File file, @NotNull ClangVersion version) {
    LOG.warn("Clang executable could be specified with -Doc.test.compiler.path.clang");
    fail(String.format("Clang not found: %s", file));
  }

  public static @Nullable File getTestClang() {
    File file = getCustomCompiler("clang");
    if (file != null) return file;

    ClangVersion testVersion = customizeForLocalRun(ClangVersion.DEFAULT);
    if (testVersion == null) return null;
    file = getClang(testVersion);
    // Existence is not checked on Windows, because the WSL path does not name a file on the local
    // disk.
    if (file != null && !file.exists() && !SystemInfo.isWindows) {
      reportNoClang(file, testVersion);
    }
    return file;
  }

  @Nullable
  public static File getTestClangCl() {
    // The order is: an override first, then, only if an MSVC compiler is found, the registry, then
    // the MSVC home.
    if (!SystemInfo.isWindows) {
      return null;
    }
    final File customClangCl = getCustomCompiler("clang-cl");
    if (customClangCl != null) {
      return customClangCl;
    }
    // getTestMSVCCompiler can also throw here when an MSVC toolset has no cl.exe.
    if (getTestMSVCCompiler() == null) {
      return null;
    }
    File file = CPPToolchains.clangClDirFromRegistry();
    if (file != null) {
      return file;
    }

    final CPPToolSet toolset = getTestToolSet();
    // This stays null when the default toolset is not MSVC, and null is what gets passed on.
    String toolsetPath = null;
    if (toolset.isMSVC()) {
      final MSVC msvcToolset = (MSVC)toolset;
      toolsetPath = msvcToolset.getHomePath();
    }
    file = CPPToolchains.clangClDirFromMSVC(toolsetPath);
    return file;
  }

  public static @Nullable File getTestNVCC() {
    return getCustomCompiler("nvcc");
  }

  @Nullable
  public static File getTestMSVCCompiler() {
    // The lookup order is: override, then the VC\bin\cl.exe layout, then the highest directory
    // under VC\Tools\MSVC.
    File result = getCustomCompiler("msvc");
    if (result != null) {
      return result;
    }
    final CPPToolSet toolset = getTestToolSet();
    if (!toolset.isMSVC()) {
      return null;
    }
    final MSVC msvcToolset = (MSVC)toolset;
    result = new File(msvcToolset.getHomePath(), "VC\\bin\\cl.exe");
    if (result.exists()) {
      return result;
    }
    File msvc = new File(msvcToolset.getHomePath(), "VC\\Tools\\MSVC");
    File[] versions = msvc.listFiles(file -> file.isDirectory());
    if (versions != null) {
      // This is the reverse of File's path ordering, so the lexicographically greatest name comes
      // first, for example "14.29.30133" before "14.16.27023".
      Arrays.sort(versions, Comparator.<File>reverseOrder());
      final String archString = System.getProperty("cpp.test.msvc.arch");
      // The cpp.test.msvc.arch property chooses the host and target pair; without it the default
      // MSVC arch is used.
      final MSVCArch arch = (archString == null) ? MSVC.Arch.getDefault().getArch() : MSVCArch.fromString(archString);
      result = new File(versions[0], "bin\\Host" + MSVCArch.toMSVCString(arch.getSource(), true) + "\\" +
        MSVCArch.toMSVCString(arch.getTarget(), true) + "\\cl.exe");
      if (result.exists()) {
        return result;
      }
    }
    // An MSVC toolset without a cl.exe throws instead of returning null, and callers such as
    // getAvailableCompilers pass that on.
    throw new RuntimeException("Compiler executable not found for " + toolset);
  }

  public static @NotNull List<Pair<OCCompilerKind, File>> getAvailableCompilers() {
    // Compilers are listed in the order GCC, Clang, MSVC, clang-cl; a missing compiler may fail
    // the test or throw instead of just being left out.
    final List<Pair<OCCompilerKind, File>> result = new ArrayList<>();
    File path = getTestGCC();
    if (path != null) {
      result.add(Pair.create(GCCCompilerKind.INSTANCE, path));
    }
    path = getTestClang();
    if (path != null) {
      result.add(Pair.create(ClangCompilerKind.INSTANCE, path));
    }
    path = getTestMSVCCompiler();
    if (path != null) {
      result.add(Pair.create(MSVCCompilerKind.INSTANCE, path));
    }
    path = getTestClangCl();
    if (path != null) {
      result.add(Pair.create(ClangClCompilerKind.INSTANCE, path));
    }
    return result;
  }

  // When running from sources, a properties file in the user's home may pick another version or "NONE"
  private static <E extends Enum<E>> @Nullable E customizeForLocalRun(@NotNull E defaultValue) {
    // Outside a run from sources the default is always used.
    if (!PluginManagerCore.isRunningFromSources()) return defaultValue;
    Path customConfigPath = Paths.get(System.getProperty("user.home"), "CPPTestCase_available_compilers.properties");
    try (Reader reader = Files.newBufferedReader(customConfigPath)) {
      Properties props = new Properties();
      props.load(reader);

      Class<E> enumCls = defaultValue.getDeclaringClass();
      // The key is the enum's simple name plus ".version", so "GCCVersion.version=SEVEN" selects
      // SEVEN. A missing key gives "", which matches no constant and falls back to the default.
      String version = props.getProperty(enumCls.getSimpleName() + ".version", "");

      if (version.contentEquals("NONE")) {
        return null;
      }

      for (E value : enumCls.getEnumConstants()) {
        if (version.contentEquals(value.name())) {
          return value;
        }
      }

      return defaultValue;
    }
    catch (IOException e) {
      // A missing or unreadable file also falls back to the default.
      return defaultValue;
    }
  }

  /**
   * Returns the supplier's value, or null if it throws IllegalArgumentException; other exceptions
   * propagate.
   */
  private static @Nullable <T> T ignoreIAE(@NotNull Supplier<T> computable) {
    try {
      return computable.get();
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  private enum GCCVersion {
    DEFAULT(""),
    FIVE("5"), SIX("6"), SEVEN("7"), EIGHT("8");

    @NotNull final String suffix;

    GCCVersion(@NotNull String suffix) {this.suffix = suffix;}

    @NotNull
    String fileSuffix() {
      // The dash is added for every constant except DEFAULT, so EIGHT gives "-8" and DEFAULT gives
      // "".
      return this == DEFAULT ? suffix : "-" + suffix;
    }
  }

  private enum ClangVersion {
    DEFAULT("", ""),
    FIVE("-5.0", "@5"), SIX("-6.0", "@6"), SEVEN("-7.0", "@7");

    @NotNull final String fileSuffix;
    @NotNull final String brewSuffix;

    ClangVersion(@NotNull String fileSuffix, @NotNull String brewSuffix) {
      this.fileSuffix = fileSuffix;
      this.brewSuffix = brewSuffix;
    }
  }
}
