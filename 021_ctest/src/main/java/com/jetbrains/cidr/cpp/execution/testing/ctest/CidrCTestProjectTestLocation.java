package com.jetbrains.cidr.cpp.execution.testing.ctest;

import java.nio.file.Path;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Where a CTest test is declared: the file of its add_test call and the call's 0-based line.
 */
public final class CidrCTestProjectTestLocation {
  private final String myPath;
  private final int myLine;

  public CidrCTestProjectTestLocation(@NotNull String path, int line) {
    myPath = path;
    myLine = line;
  }

  public @NotNull Path getFilePath() {
    return Path.of(myPath);
  }

  public int getLine() {
    return myLine;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CidrCTestProjectTestLocation other && myLine == other.myLine && myPath.equals(other.myPath);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myPath, myLine);
  }

  @Override
  public String toString() {
    return myPath + ":" + myLine;
  }
}
