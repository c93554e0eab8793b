/*
 * Maps an OS type to its system tool set kind: Windows gets the Windows tool set, and every other
 * OS gets the Unix one.
 */
@file:JvmName("TrivialNativeToolchainKt")

package com.jetbrains.cidr.cpp.toolchains

import com.jetbrains.cidr.toolchains.OSType

internal fun nativeToolSetKind(osType: OSType): CPPToolSet.Kind =
  when (osType) {
    OSType.WIN -> CPPToolSet.Kind.SYSTEM_WINDOWS_TOOLSET
    else -> CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET
  }
