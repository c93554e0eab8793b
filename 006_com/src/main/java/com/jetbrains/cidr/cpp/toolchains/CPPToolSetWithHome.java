/*
 * Base for toolsets rooted at a home directory. It resolves relative paths against that home and
 * reports Windows-style path separators. Its environment map ignores key case.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.util.containers.CollectionFactory;
import com.jetbrains.cidr.toolchains.PathSeparator;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPToolSetWithHome extends CPPToolSet {

  /**
   * Fixed at construction; every sub-path is resolved against it.
   */
  @NotNull protected final File myHome;

  public CPPToolSetWithHome(@NotNull Kind kind, @NotNull File home) {
    super(kind);
    this.myHome = home;
  }

  @NotNull
  public File getHome() {
    return myHome;
  }

  @NotNull
  public String getHomePath() {
    return myHome.getPath();
  }

  @Contract("null -> null")
  public File getSubFile(@NonNls @Nullable String path) {
    return path == null ? null : new File(myHome, path);
  }

  @Contract("null -> null")
  public String getSubFilePath(@NonNls @Nullable String path) {
    final File subFile = getSubFile(path);

    return subFile != null ? subFile.getPath() : null;
  }

  @Override
  public String toString() {
    return getName() + "@" + getHome();
  }

  @Override
  @NotNull
  public PathSeparator getPathSeparator() {
    return PathSeparator.WINDOWS;
  }

  @Override
  protected Map<String, String> createEnvironmentMapStorage() {
    return CollectionFactory.createCaseInsensitiveStringMap();
  }

}
