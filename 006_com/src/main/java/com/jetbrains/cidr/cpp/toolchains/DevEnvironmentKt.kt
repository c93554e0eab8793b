/*
 * Shared DevEnvironment with every field null, so isAnythingDetected is false.
 */
@file:JvmName("DevEnvironmentKt")

package com.jetbrains.cidr.cpp.toolchains

val EMPTY_DEV_ENVIRONMENT = DevEnvironment(null, null, null, null, null)
