/*
 * Wraps the java.io.File of the meson.build being opened.
 */
package com.jetbrains.cidr.meson.wizard

import java.io.File

data class OpenProjectSpec(val mesonFile: File)
