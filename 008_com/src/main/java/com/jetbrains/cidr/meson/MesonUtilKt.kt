/*
 * Holds the Meson system ID and the file names used to recognise build and options files.
 */
@file:JvmName("MesonUtilKt")

package com.jetbrains.cidr.meson

import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.jetbrains.cidr.meson.bundle.MesonBundle

val ID = ProjectSystemId("Meson", MesonBundle.message("meson"))

const val MESON_FILE = "meson.build"
const val MESON_OPTIONS_FILE_LEGACY = "meson_options.txt"
const val MESON_OPTIONS_FILE = "meson.options"
