/*
 * Kinds of build target, used to choose each target call's icon.
 */
package com.jetbrains.cidr.meson.editor.structure

enum class TargetType {
    Executable,
    Module,
    Library,
    Custom
}
