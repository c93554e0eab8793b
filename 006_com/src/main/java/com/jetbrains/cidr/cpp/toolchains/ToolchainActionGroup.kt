package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAware

/** The "+" menu of the toolchains page: one entry per toolchain kind that can be added here. */
class ToolchainActionGroup : DefaultActionGroup(), DumbAware
