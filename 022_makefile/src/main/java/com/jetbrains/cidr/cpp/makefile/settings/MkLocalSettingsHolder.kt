/*
 * Read-only interface exposing a nullable toolchain name.
 */
package com.jetbrains.cidr.cpp.makefile.settings

interface MkLocalSettingsHolder {
  val toolchainName: String?
}
