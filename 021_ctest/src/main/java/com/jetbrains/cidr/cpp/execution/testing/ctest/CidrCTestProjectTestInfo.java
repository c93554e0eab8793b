package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.configurations.GeneralCommandLine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One CTest test as CTest lists it: its 1-based number, its name, where it is declared and the command it runs.
 */
public final class CidrCTestProjectTestInfo {
  private final int myTestNumber;
  private final String myTestName;
  private final CidrCTestProjectTestLocation myLocation;
  private final GeneralCommandLine myCommand;

  public CidrCTestProjectTestInfo(int testNumber,
                                  @NotNull String testName,
                                  @Nullable CidrCTestProjectTestLocation location,
                                  @Nullable GeneralCommandLine command) {
    myTestNumber = testNumber;
    myTestName = testName;
    myLocation = location;
    myCommand = command;
  }

  public int getTestNumber() {
    return myTestNumber;
  }

  public @NotNull String getTestName() {
    return myTestName;
  }

  public @Nullable CidrCTestProjectTestLocation getLocation() {
    return myLocation;
  }

  public @Nullable GeneralCommandLine getCommand() {
    return myCommand;
  }

  @Override
  public String toString() {
    return "#" + myTestNumber + " " + myTestName + (myLocation == null ? "" : " at " + myLocation);
  }
}
