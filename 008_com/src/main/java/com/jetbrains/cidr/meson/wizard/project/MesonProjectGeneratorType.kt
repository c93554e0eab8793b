/*
 * Lists the Meson project kinds the wizard offers, each pairing a localized label with a plain
 * string.
 */
package com.jetbrains.cidr.meson.wizard.project

import com.jetbrains.cidr.meson.bundle.MesonBundle
import org.jetbrains.annotations.Nls

/**
 * The label is what the combo box displays; command is a fixed literal that is not looked up in
 * the bundle.
 */
enum class MesonProjectGeneratorType(val label: @Nls String, val command: String) {
    EXECUTABLE(MesonBundle.message("project.generation.panel.type.executable"), "executable"),
    LIBRARY(MesonBundle.message("project.generation.panel.type.library"), "library")
}
