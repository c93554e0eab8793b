/*
 * Maps a toolset kind to a toolset instance. The one-argument overload covers kinds needing no
 * location: shared instances for local Unix, remote SSH and Windows, and a Docker toolset from the
 * Docker helper. The two-argument overload builds MSVC, MinGW and Cygwin from a home path and WSL
 * from a string. A kind not handled by the chosen overload throws, e.g. `create(MSVC)`.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.jetbrains.cidr.cpp.toolchains.docker.DockerHelper;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class CPPToolSetFactory {

  @NotNull
  public static CPPToolSet create(CPPToolSet.Kind kind) {
    CPPToolSet toolSet;
    switch (kind) {
      case SYSTEM_UNIX_TOOLSET -> toolSet = NativeUnixToolSet.LOCAL;
      case SSH -> toolSet = NativeUnixToolSet.REMOTE;
      case DOCKER -> toolSet = DockerHelper.getInstance().createDockerToolSet(kind);
      case SYSTEM_WINDOWS_TOOLSET -> toolSet = NativeWindowsToolchain.INSTANCE;
      default -> throw new RuntimeException("Add creation support for " + kind);
    }
    return toolSet;
  }

  @NotNull
  public static CPPToolSet create(CPPToolSet.Kind kind, @NotNull String toolSet) {
    CPPToolSet cppToolSet;
    switch (kind) {
      case MSVC -> cppToolSet = new MSVC(new File(toolSet));
      case MINGW -> cppToolSet = new MinGW(new File(toolSet));
      case CYGWIN -> cppToolSet = new Cygwin(new File(toolSet));
      case WSL -> cppToolSet = new WSL(toolSet);
      default -> throw new RuntimeException("Add creation support for " + kind);
    }
    return cppToolSet;
  }
}
