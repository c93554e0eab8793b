/*
 * Names the three kinds of command a builder can launch.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.execution

enum class ProcessCommandLineType {
  VCPKG,
  BOOTSTRAP,
  GIT
}
