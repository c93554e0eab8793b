// Stand-in for the memory-profiler plug-in's MemoryProfileEnvironment: the machine a profiled program ran on, for
// mapping and checking the paths its reports name.
package com.intellij.cidr.profiling.memory;

import java.io.IOException;
import java.nio.file.Path;

public abstract class MemoryProfileEnvironment {
  public abstract String toLocalPath(String path);

  public abstract String toEnvPath(String path);

  public abstract boolean isRemote();

  /** [path] with links resolved, or null when it cannot be resolved. */
  public abstract String tryResolvePath(String path);

  public abstract boolean isPathExist(String path);

  public abstract Path createTempDirectory(String prefix, String suffix) throws IOException;
}
