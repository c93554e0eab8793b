/*
 * Tool set for toolchains that run inside a Docker container. It reports a fixed version, Unix
 * file and path separators, a fixed gdb location and a Linux environment reader. On Docker hosts
 * it wraps the installer so that pretty printers are set up before installation.
 */
package com.jetbrains.cidr.cpp.toolchains.docker;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.util.system.CpuArch;
import com.intellij.util.system.OS;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsUtil;
import com.jetbrains.cidr.cpp.toolchains.EnvironmentReader;
import com.jetbrains.cidr.cpp.toolchains.LinuxEnvironmentReader;
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostBase;
import com.jetbrains.cidr.execution.Installer;
import com.jetbrains.cidr.execution.TrivialInstaller;
import com.jetbrains.cidr.lang.toolchains.CidrFileSeparators;
import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.toolchains.PathSeparator;

import java.io.File;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerToolSet extends CPPToolSet {
  public DockerToolSet(@NotNull Kind kind) {
    super(kind);
  }

  @Override
  public @Nullable String readVersion() {
    // The version is a constant, so readToolVersion always parses "1.0" and, in this class, never
    // takes the null branch.
    return "1.0";
  }

  @Override
  public @Nullable ToolVersion readToolVersion() {
    String version = this.readVersion();
    return version == null ? null : ToolVersion.parse(version, new Pattern[]{CPPToolchainsUtil.VERSION_PATTERN});
  }

  @Override
  public @Nullable String checkVersion(@NotNull String version) {
    // Returns null for every version string; no version is rejected.
    return null;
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
  public boolean supportsDebugger(@NotNull CPPDebugger.Kind debuggerKind) {
    // Custom gdb is always supported. Bundled gdb is supported only when the IDE runs on macOS on
    // an arm64 CPU.
    return debuggerKind == CPPDebugger.Kind.CUSTOM_GDB ||
           (debuggerKind == CPPDebugger.Kind.BUNDLED_GDB && OS.CURRENT == OS.macOS && CpuArch.isArm64());
  }

  @Override
  protected EnvironmentReader createEnvironmentReader(@NotNull HostMachine hostMachine) {
    // The environment is read as Linux whatever the IDE's own OS is.
    return new LinuxEnvironmentReader(hostMachine);
  }


  @Override
  public @NotNull PathSeparator getPathSeparator() {
    return PathSeparator.UNIX;
  }


  @Override
  public Installer createInstaller(@NotNull GeneralCommandLine cl, @NotNull HostMachine hostMachine) {
    // Only Docker hosts get the wrapped installer; other hosts fall back to the base
    // implementation.
    if (hostMachine instanceof DockerHostBase dockerHost) {
      return new TrivialInstaller(cl) {
        @Override
        public @NotNull GeneralCommandLine install() throws ExecutionException {
          // Pretty printers are set up on the Docker host before the base install returns the
          // command line.
          dockerHost.setupPrettyPrinters();
          return super.install();
        }
      };
    }
    return super.createInstaller(cl, hostMachine);
  }

  @Override
  protected boolean supportsPathVariableModification() {
    return false;
  }
}
