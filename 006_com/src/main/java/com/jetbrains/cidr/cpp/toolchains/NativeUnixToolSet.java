/*
 * Defines the Unix toolset as exactly two fixed instances: one for the local machine and one
 * reached over SSH. Both report Unix file and path separators and a fixed version of "1.0". They
 * differ in where gdb is found, which debugger kinds they accept, and how install commands are
 * run. The environment reader is chosen per host from whether it is remote and whether the current
 * OS is macOS.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.execution.Installer;
import com.jetbrains.cidr.lang.toolchains.CidrFileSeparators;
import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.system.RemoteInstaller;
import com.jetbrains.cidr.toolchains.OSType;
import com.jetbrains.cidr.toolchains.PathSeparator;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NativeUnixToolSet extends CPPToolSet {
  @NotNull
  @Override
  public String readVersion() {
    return "1.0";
  }

  @Override
  public @NotNull ToolVersion readToolVersion() {
    // Mirrors readVersion: version 1.0 split into major 1, minor 0, patch 0.
    return new ToolVersion("1.0", 1, 0, 0);
  }

  /**
   * Private, so only the anonymous subclasses below can call it, which makes LOCAL and REMOTE the
   * only instances.
   */
  private NativeUnixToolSet(@NotNull final Kind kind) {
    super(kind);
  }

  @Override
  public String checkVersion(@NotNull final String version) {
    return null;
  }

  public static final NativeUnixToolSet LOCAL = new NativeUnixToolSet(Kind.SYSTEM_UNIX_TOOLSET) {
    @Override
    public @Nullable File getGDBPath() {
      // No fixed gdb location is given for the local toolset.
      return null;
    }

    @Override
    public boolean supportsDebugger(@NotNull final CPPDebugger.Kind debuggerKind) {
      // On macOS every debugger kind except bundled GDB is accepted, so BUNDLED_GDB gives false
      // there. On any other OS every kind gives true.
      if (OSType.getCurrent() == OSType.MAC) {
        return debuggerKind != CPPDebugger.Kind.BUNDLED_GDB;
      }

      return true;
    }
  };

  public static final NativeUnixToolSet REMOTE = new NativeUnixToolSet(Kind.SSH) {
    @Override
    public @NotNull File getGDBPath() {
      // Assumes gdb sits at this fixed path on the remote host.
      return new File("/usr/bin/gdb");
    }

    @Override
    public boolean supportsDebugger(@NotNull final CPPDebugger.Kind debuggerKind) {
      return debuggerKind == CPPDebugger.Kind.CUSTOM_GDB;
    }

    @Override
    public Installer createInstaller(@NotNull final GeneralCommandLine cl, @NotNull final HostMachine hostMachine) {
      // Install commands run on the given remote host rather than locally.
      return new RemoteInstaller(hostMachine, cl);
    }
  };

  @Override
  public @NotNull CidrFileSeparators getSupportedFileSeparators() {
    return CidrFileSeparators.UNIX;
  }

  @Override
  public @NotNull PathSeparator getPathSeparator() {
    return PathSeparator.UNIX;
  }

  @Override
  protected EnvironmentReader createEnvironmentReader(@NotNull final HostMachine hostMachine) {
    // A local toolset on macOS reads with the macOS reader; other hosts, remote ones included, with the Linux one.
    return !hostMachine.isRemote() && OSType.getCurrent() == OSType.MAC ? new MacosEnvironmentReader(hostMachine)
                                                                       : new LinuxEnvironmentReader(hostMachine);
  }
}
