/*
 * Helpers that classify Meson function calls and turn structure-view elements into labels and
 * icons. isFunction matches a plain call by name, getTargetType maps target-creating calls to a
 * TargetType, and getFirstArgumentAsString reads a leading string literal. toItemPresentation
 * joins presentableName and icon, and presentableName expects calls already accepted by the
 * structure-view filter.
 */
@file:JvmName("MesonStructureViewElementKt")

package com.jetbrains.cidr.meson.editor.structure

import com.intellij.clion.meson.icons.ClionMesonIcons
import com.intellij.ide.projectView.PresentationData
import com.intellij.navigation.ItemPresentation
import com.intellij.psi.util.elementType
import com.jetbrains.cidr.meson.psi.MesonElement
import com.jetbrains.cidr.meson.psi.MesonFile
import com.jetbrains.cidr.meson.psi.MesonFunctionExpression
import com.jetbrains.cidr.meson.psi.MesonStringLiteral
import com.jetbrains.cidr.meson.psi.MesonTokenTypes
import com.jetbrains.cidr.meson.psi.util.getFunctionName
import com.jetbrains.cidr.meson.psi.util.getKeywordArgument
import com.jetbrains.cidr.meson.psi.util.isMethod
import com.jetbrains.cidr.meson.psi.util.toUserString

import javax.swing.Icon

/**
 * Method calls are excluded, so a method named option or dependency on some object is not taken
 * for the built-in function.
 */
internal fun MesonFunctionExpression.isFunction(name: String) =
        !isMethod() && getFunctionName() == name

internal fun MesonElement.toItemPresentation(): ItemPresentation {
    return PresentationData(presentableName(), null, icon(), null)
}

private fun MesonElement.presentableName(): String? {
    return when (this) {
        is MesonFile -> name
        is MesonFunctionExpression -> when {
            this.isFunction("dependency") -> {
                // Non-null assertion: this is safe only because shouldShowFunction admitted just
                // those calls with a non-empty string first argument.
                val dependencyName = this.getFirstArgumentAsString()!!
                // Several positional arguments name alternative dependencies
                return if (this.argumentList.mesonArgumentList.count { it.elementType == MesonTokenTypes.POSITIONAL_ARGUMENT } > 1) {
                    "$dependencyName, ..."
                } else {
                    dependencyName
                }
            }
            else -> this.getFirstArgumentAsString()!!
        }
        else -> null
    }
}

private fun MesonElement.icon(): Icon? {
    return when (this) {
        is MesonFile -> ClionMesonIcons.Meson
        is MesonFunctionExpression -> when {
            this.isFunction("dependency") -> ClionMesonIcons.Dependency
            this.isFunction("option") -> ClionMesonIcons.OptionCommand
            else -> when (this.getTargetType()) {
                TargetType.Executable -> ClionMesonIcons.ExecutableTarget
                TargetType.Module -> ClionMesonIcons.ModuleTarget
                TargetType.Custom -> ClionMesonIcons.CustomTarget
                TargetType.Library -> ClionMesonIcons.LibraryTarget
                else -> null
            }
        }
        else -> null
    }
}

/**
 * Only the first argument is inspected, and only when its first child is a string literal; a
 * variable or keyword first argument gives null.
 */
internal fun MesonFunctionExpression.getFirstArgumentAsString() =
        (argumentList.mesonArgumentList.firstOrNull()?.firstChild as? MesonStringLiteral)?.toUserString()

internal fun MesonFunctionExpression.getTargetType(): TargetType? {
    return when {
        // Each branch is a plain-call name check, so order only matters for build_target, which
        // needs its keyword argument read.
        isFunction("executable") || isFunction("jar") -> TargetType.Executable
        isFunction("library") || isFunction("shared_library")
                || isFunction("static_library") || isFunction("both_libraries") -> TargetType.Library
        isFunction("shared_module") -> TargetType.Module
        isFunction("custom_target") -> TargetType.Custom
        isFunction("build_target") -> {
            // The kind of a generic build target comes from its target_type keyword argument
            val targetType = argumentList.getKeywordArgument("target_type")
            val targetTypeString = (targetType as? MesonStringLiteral)?.toUserString()
                    ?: return null
            // For example, target_type: 'shared_library' gives Library; any string not listed,
            // including custom, gives null.
            return when (targetTypeString) {
                "both_libraries", "library", "static_library", "shared_library" -> TargetType.Library
                "shared_module" -> TargetType.Module
                "jar", "executable" -> TargetType.Executable
                else -> null
            }
        }
        else -> null
    }
}
