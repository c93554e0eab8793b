/*
 * Converts Meson settings between the text shown in form fields and the stored values. Each
 * normalize function turns field text into a stored value, substituting a default when the text is
 * empty. Each denormalize function maps exactly that default back to an empty string, so the field
 * shows its placeholder instead. bindTextWithDefault binds a field and shows the default as its
 * empty text.
 */
package com.jetbrains.cidr.meson.ui

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.bindText
import com.intellij.util.ui.ComponentWithEmptyText
import com.jetbrains.cidr.meson.settings.MesonSettingsUtil
import org.jetbrains.annotations.Nls
import javax.swing.JTextField

internal fun <T: JTextField> Cell<T>.bindTextWithDefault(property: ObservableMutableProperty<String>, default: @Nls String) : Cell<T>
        where T: ComponentWithEmptyText =
  bindText(property).applyToComponent { emptyText.text = default }

/**
 * Example: "  " trims to blank and becomes "buildDir", and " out " becomes "out".
 */
internal fun normalizeBuildDir(buildDir: @NlsSafe String): @NlsSafe String =
  buildDir.trim().ifBlank { "buildDir" }

/**
 * Only the exact default maps back to "", so blank field text survives a round trip as blank.
 */
internal fun denormalizeBuildDir(buildDir: @NlsSafe String): @NlsSafe String =
    if (buildDir == "buildDir") ""
    else buildDir

internal fun normalizeBuildOptions(buildOptions: @NlsSafe String): List<@NlsSafe String> =
  MesonSettingsUtil.parseBuildOptions(buildOptions.trim()).ifEmpty { MesonSettingsUtil.DEFAULT_BUILD_OPTIONS }

internal fun denormalizeBuildOptions(buildOptions: List<@NlsSafe String>): @NlsSafe String =
    if (buildOptions == MesonSettingsUtil.DEFAULT_BUILD_OPTIONS) ""
    else MesonSettingsUtil.joinBuildOptions(buildOptions)

/**
 * Unlike the other normalizers, this one does not trim or substitute a default; it returns
 * whatever parseSetupOptions returns.
 */
internal fun normalizeSetupOptions(mesonSetupOptions: @NlsSafe String) = MesonSettingsUtil.parseSetupOptions(mesonSetupOptions)

internal fun denormalizeSetupOptions(mesonSetupOptions: List<@NlsSafe String>): @NlsSafe String =
    if (mesonSetupOptions == MesonSettingsUtil.DEFAULT_SETUP_OPTIONS) ""
    else MesonSettingsUtil.joinSetupOptions(mesonSetupOptions)

internal fun normalizeMesonExecutable(mesonExecutable: @NlsSafe String): @NlsSafe String =
    mesonExecutable.trim().ifBlank { "meson" }

internal fun denormalizeMesonExecutable(mesonExecutable: @NlsSafe String): @NlsSafe String =
    if (mesonExecutable == "meson") ""
    else mesonExecutable
