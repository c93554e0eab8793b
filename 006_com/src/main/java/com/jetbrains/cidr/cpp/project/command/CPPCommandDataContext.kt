/*
 * Test helper that stores C and C++ compiler paths and a project directory in a SimpleDataContext
 * under fixed data IDs, optionally chained to a parent context. The properties read the values
 * back through that context rather than keeping copies, and unset values default to empty strings.
 */
package com.jetbrains.cidr.cpp.project.command

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import org.jetbrains.annotations.TestOnly

@TestOnly
class CPPCommandDataContext(
  cCompilerPath: String = "",
  cxxCompilerPath: String = "",
  projectDir: String = "",
  parentContext: DataContext? = null
) {
  companion object {

    const val C_COMPILER_PATH_DATA_ID = "CPP_COMMAND_PARSER_C_COMPILER_PATH_DATA_ID"
    const val CXX_COMPILER_PATH_DATA_ID = "CPP_COMMAND_PARSER_CXX_COMPILER_PATH_DATA_ID"

    const val PROJECT_DIR_DATA_ID = "CPP_COMMAND_PARSER_PROJECT_DIR_DATA_ID"

    const val C_COMPILER_MACRO_NAME = "C_COMPILER"
    const val CXX_COMPILER_MACRO_NAME = "CXX_COMPILER"
    const val PROJECT_DIR_MACRO_NAME = "PROJECT_DIR"

  }

  val dataContext = SimpleDataContext
    .getSimpleContext(
      mutableMapOf(
        C_COMPILER_PATH_DATA_ID to cCompilerPath,
        CXX_COMPILER_PATH_DATA_ID to cxxCompilerPath,
        PROJECT_DIR_DATA_ID to projectDir
      ),
      parentContext
    )

  val cCompilerPath: String
    get() = getData(C_COMPILER_PATH_DATA_ID)

  val cxxCompilerPath: String
    get() = getData(CXX_COMPILER_PATH_DATA_ID)

  val projectDir: String
    get() = getData(PROJECT_DIR_DATA_ID)

  /**
   * A missing value becomes an empty string, while a value of another type makes the cast throw
   * ClassCastException.
   */
  private fun getData(dataId: String) = dataContext.getData(dataId) as String? ?: ""

}
