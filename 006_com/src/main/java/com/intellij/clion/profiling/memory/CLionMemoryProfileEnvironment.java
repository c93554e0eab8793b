/*
 * Adapts a CidrToolEnvironment to the memory profiler's environment API by forwarding every call.
 * Path conversions go straight to the wrapped environment. Remoteness checks and temp-directory
 * creation go to its host machine. Path resolution and existence checks are handed to
 * CLionMemoryProfileUtil with the environment or its host.
 */
package com.intellij.clion.profiling.memory;

import com.intellij.cidr.profiling.memory.MemoryProfileEnvironment;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.io.IOException;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public class CLionMemoryProfileEnvironment extends MemoryProfileEnvironment {
  @NotNull
  private final CidrToolEnvironment myEnvironment;

  public CLionMemoryProfileEnvironment(@NotNull CidrToolEnvironment environment) {
    myEnvironment = environment;
  }

  @NotNull
  @Override
  public String toLocalPath(@NotNull String path) {
    return myEnvironment.toLocalPath(path);
  }

  @NotNull
  @Override
  public String toEnvPath(@NotNull String path) {
    return myEnvironment.toEnvPath(path);
  }

  @Override
  public boolean isRemote() {
    return myEnvironment.getHostMachine().isRemote();
  }

  @Override
  public String tryResolvePath(@NotNull String path) {
    // Unlike toLocalPath and toEnvPath, this result carries no NotNull annotation.
    return CLionMemoryProfileUtil.tryResolvePath(path, myEnvironment);
  }

  @Override
  public boolean isPathExist(@NotNull String path) {
    return CLionMemoryProfileUtil.checkPathExist(myEnvironment.getHostMachine(), path);
  }

  @Override
  public Path createTempDirectory(@NotNull String prefix, @NotNull String suffix) throws IOException {
    return myEnvironment.getHostMachine().createTempDirectory(prefix, suffix);
  }
}
