// Stand-in for the CMake plug-in's CMakePsiUtils: questions about CMake command calls.
package com.jetbrains.cmake.psi.util;

import com.jetbrains.cmake.psi.CMakeCommand;
import com.jetbrains.cmake.psi.CMakeCommandName;

public final class CMakePsiUtils {
  private CMakePsiUtils() { }

  /** True when [command] calls [name]; CMake command names ignore case. */
  public static boolean isCommand(CMakeCommand command, String name) {
    CMakeCommandName commandName = command.getCMakeCommandName();
    return commandName != null && name.equalsIgnoreCase(commandName.getName());
  }
}
