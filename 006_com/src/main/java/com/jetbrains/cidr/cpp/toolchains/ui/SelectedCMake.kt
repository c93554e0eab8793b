/*
 * Describes a chosen CMake: whether it is bundled, and its optional path.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

data class SelectedCMake(val isBundled: Boolean, val path: String?)
