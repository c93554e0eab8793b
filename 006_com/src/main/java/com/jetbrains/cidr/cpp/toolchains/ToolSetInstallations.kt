package com.jetbrains.cidr.cpp.toolchains

import java.io.File
import java.util.ArrayList

/**
 * A structure that contains a paths to exact installations.
 */
class ToolSetInstallations {
  /**
   * Each list holds every found installation of its kind; wsl keeps names as strings rather than
   * files.
   */
  val msvc = ArrayList<File>()
  val mingw = ArrayList<File>()
  val cygwin = ArrayList<File>()
  val wsl = ArrayList<String>()
}
