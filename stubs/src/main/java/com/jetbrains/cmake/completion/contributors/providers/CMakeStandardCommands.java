// Stand-in for the CMake plug-in's CMakeStandardCommands: names of CMake's own commands.
package com.jetbrains.cmake.completion.contributors.providers;

public final class CMakeStandardCommands {
  public static final String SET_COMMAND_NAME = "set";
  public static final String SET_PROPERTY_COMMAND_NAME = "set_property";
  public static final String SET_TARGET_PROPERTIES = "set_target_properties";
  public static final String ADD_EXECUTABLE = "add_executable";
  public static final String ADD_LIBRARY = "add_library";

  private CMakeStandardCommands() { }
}
