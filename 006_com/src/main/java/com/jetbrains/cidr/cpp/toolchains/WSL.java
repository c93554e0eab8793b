/*
 * Presents one Windows Subsystem for Linux distribution, named by its Microsoft id, as a C++
 * toolset. A CidrWSLDistribution delegate is built once in the constructor, and distribution
 * lookup, path conversion, absolute-path tests and symlink resolution are all forwarded to it.
 * Version data is read from the live distribution each time. It is null when that distribution
 * cannot be found. Debugging is limited to a custom GDB at /usr/bin/gdb, and the environment is
 * always read with the Linux reader. Static helpers list the installed distribution ids and set up
 * a test toolchain.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.SLRUMap;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.lang.toolchains.CidrFileSeparators;
import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.toolchains.PathSeparator;
import com.jetbrains.cidr.toolchains.wsl.CidrWSLDistribution;
import com.jetbrains.cidr.toolchains.wsl.WSLCidrUtil;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WSL extends CPPToolSet {
  public static final Logger LOG = Logger.getInstance(WSL.class);
  @NotNull private final SLRUMap</*symlink*/@NotNull String, /*resolution result*/@NotNull String> mySymlinkCache =
    new SLRUMap<>(10000, 10000);

  /**
   * Each distribution-specific call in this class goes through this delegate, which is fixed for
   * the toolset's lifetime.
   */
  private final CidrWSLDistribution delegate;

  public WSL(@NotNull String wslDistributionMsId) {
    super(Kind.WSL);

    delegate = new CidrWSLDistribution(wslDistributionMsId);
  }

  public @NotNull String getWslDistributionName() {
    return delegate.getWslDistributionName();
  }

  public @Nullable WSLDistribution getWslDistribution() {
    return delegate.getWslDistribution();
  }

  public @Nullable WSLDistribution getWslDistributionFast() {
    return delegate.getWslDistributionFast();
  }

  @Override
  public @Nullable String readVersion() {
    final WSLDistribution wslDistribution = getWslDistribution();
    // Null when the delegate finds no distribution, so callers must handle an unknown version.
    return wslDistribution != null ? wslDistribution.readReleaseInfo() : null;
  }

  @Override
  public @Nullable ToolVersion readToolVersion() {
    final WSLDistribution wslDistribution = getWslDistribution();
    if (wslDistribution == null) {
      return null;
    }

    // The numeric WSL version: for example, 2 becomes ToolVersion(2, 0, 0), while 0 or a negative
    // value gives null.
    final int version = wslDistribution.getVersion();
    return version > 0 ? new ToolVersion(version, 0, 0) : null;
  }

  @Override
  public String checkVersion(@NotNull final String version) {
    return null;
  }

  public CidrWSLDistribution getDelegate() {
    return delegate;
  }

  public static List<String> getDistributions() {
    // Yields Microsoft ids, the same form the constructor takes and initTestWSLToolchain looks up.
    return ContainerUtil.map(WSLCidrUtil.getAvailableDistributions(), d -> d.getMsId());
  }

  @Override
  public @NotNull CidrFileSeparators getSupportedFileSeparators() {
    return CidrFileSeparators.UNIX;
  }

  @Override
  public @NotNull File getGDBPath() {
    return new File("/usr/bin/gdb");
  }

  @Override
  public boolean supportsDebugger(@NotNull final CPPDebugger.Kind debuggerKind) {
    return debuggerKind == CPPDebugger.Kind.CUSTOM_GDB;
  }

  @Override
  public @NotNull PathSeparator getPathSeparator() {
    return PathSeparator.UNIX;
  }

  /**
   * Null in gives null out, and non-null gives non-null.
   */
  @Contract("_,null -> null; _,!null -> !null")
  public String toLocalPath(@Nullable final File localBaseDir, @Nullable final String absoluteOrRelativeEnvPath) {
    return delegate.toLocalPath(localBaseDir, absoluteOrRelativeEnvPath);
  }

  @Contract("null -> null; !null -> !null")
  public String toEnvPath(@Nullable final String localPath) {
    return delegate.toEnvPath(localPath);
  }

  @NotNull String resolveSymlink(@NotNull String path) {
    return delegate.resolveSymlink(path);
  }

  public boolean isAbsolutePath(@NotNull String wslOrWindowsPath) {
    return delegate.isAbsolutePath(wslOrWindowsPath);
  }

  public static void initTestWSLToolchain(@NotNull final CPPToolchains.Toolchain testToolchain, @NotNull String name) {
    // Logger.assertTrue logs an error when there are no distributions and returns false, leaving
    // the test toolchain unchanged.
    if (LOG.assertTrue(WSLCidrUtil.hasAvailableDistributions())) {
      final WSLDistribution distribution = WSLCidrUtil.getDistributionByMsId(name);
      // An unknown id fails at once instead of leaving the toolchain half configured.
      if (distribution == null) throw new RuntimeException("WSL: cannot find distribution by name (msId): " + name);

      testToolchain.setToolSetKind(Kind.WSL);
      // For WSL the tool set path holds the distribution's Microsoft id, not a file path.
      testToolchain.setToolSetPath(distribution.getMsId());
      // CMake path comes from the cpp.test.wsl.cmake system property, defaulting to
      // /usr/bin/cmake.
      testToolchain.setCustomCMakePath(System.getProperty("cpp.test.wsl.cmake", "/usr/bin/cmake"));
    }
  }

  @Override
  protected EnvironmentReader createEnvironmentReader(@NotNull final HostMachine hostMachine) {
    // Always the Linux reader, whatever the host, unlike NativeUnixToolSet, which picks macOS for
    // local Mac hosts.
    return new LinuxEnvironmentReader(hostMachine);
  }
}
