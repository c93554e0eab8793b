/*
 * Pairs each language with its localized label and a command string, which begins the meson.build
 * template name, for example cpp.
 */
package com.jetbrains.cidr.meson.wizard.project

import com.jetbrains.cidr.meson.bundle.MesonBundle
import org.jetbrains.annotations.Nls

enum class MesonProjectGeneratorLanguage(@Nls val label: String, val command: String) {
  C(MesonBundle.message("project.generation.panel.language.c"), "c"),
  CPP(MesonBundle.message("project.generation.panel.language.cpp"), "cpp")
}
