/*
 * Adds an extension property that joins a Meson command's command-line arguments into one display
 * string with ParametersList.join.
 */
package com.jetbrains.cidr.meson.toolwindow.tree

import com.intellij.execution.configurations.ParametersList
import com.intellij.openapi.util.NlsSafe
import com.jetbrains.cidr.meson.instance.MesonCommand

internal val MesonCommand.nlsCommandLine: @NlsSafe String
  get() = ParametersList.join(commandLine())
