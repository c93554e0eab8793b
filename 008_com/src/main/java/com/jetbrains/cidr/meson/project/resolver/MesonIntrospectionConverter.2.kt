package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.CUDALanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.workspace.compiler.ClangClCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.NVCCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind
import com.jetbrains.cidr.meson.project.MesonExternalProjectData
import com.jetbrains.cidr.meson.project.resolver.model.MesonCompilerId
import com.jetbrains.cidr.meson.project.resolver.model.MesonIntroLanguage
import com.jetbrains.cidr.meson.project.resolver.model.MesonTargetType
import java.nio.file.Path

private val LOG: Logger = Logger.getInstance(MesonIntrospectionConverter::class.java)

/**
 * Only C-family and CUDA languages have a kind. Any other language maps to null.
 */
private val MesonIntroLanguage.ocLanguageKind: OCLanguageKind?
    get() {
        return when (this) {
            MesonIntroLanguage.C -> CLanguageKind.C
            MesonIntroLanguage.CPP -> CLanguageKind.CPP
            MesonIntroLanguage.ObjectiveC -> CLanguageKind.OBJ_C
            MesonIntroLanguage.ObjectiveCPP -> CLanguageKind.OBJ_CPP
            MesonIntroLanguage.CUDA -> CUDALanguageKind.CUDA
            else -> null
        }
    }

/**
 * Compilers not listed here map to UnknownCompilerKind.
 */
private val MesonCompilerId.ocCompilerKind: OCCompilerKind
    get() {
        return when (this) {
            MesonCompilerId.ClangCl -> ClangClCompilerKind
            MesonCompilerId.IntelLlvmCl -> ClangClCompilerKind
            MesonCompilerId.IntelCl -> MSVCCompilerKind
            MesonCompilerId.Msvc -> MSVCCompilerKind
            MesonCompilerId.Clang,
            MesonCompilerId.Emscripten,
            MesonCompilerId.Armclang,
            MesonCompilerId.Armltdclang,
            MesonCompilerId.IntelLlvm,
            MesonCompilerId.Llvm -> ClangCompilerKind
            MesonCompilerId.Intel,
            MesonCompilerId.Gcc -> GCCCompilerKind
            MesonCompilerId.Nvcc -> NVCCCompilerKind
            else -> UnknownCompilerKind
        }
    }

private val MesonTargetType.targetType: MesonExternalProjectData.Target.Type
    get() {
        // There is no else branch, so this when must stay exhaustive. A new target type needs its
        // own branch.
        return when (this) {
            MesonTargetType.Executable -> MesonExternalProjectData.Target.Type.Executable
            MesonTargetType.SharedLibrary,
            MesonTargetType.StaticLibrary -> MesonExternalProjectData.Target.Type.Library
            MesonTargetType.Custom -> MesonExternalProjectData.Target.Type.Custom
            MesonTargetType.Alias,
            MesonTargetType.Compile,
            MesonTargetType.Jar,
            MesonTargetType.Run,
            MesonTargetType.SharedModule -> MesonExternalProjectData.Target.Type.Other
            is MesonTargetType.Other -> MesonExternalProjectData.Target.Type.Other
        }
    }

/**
 * Returns Nothing, so it can end an elvis or a when branch.
 */
private fun MesonResolverContext.fail(message: String): Nothing {
    throw MesonResolverException(message)
}

// The compiler is the argument right before the first switch; if the command starts with a switch,
// the first absolute path is taken instead.
fun List<String>.getCompilerExecutable(): String? {
    // Index of the first argument starting with "-" or "/", or size when there is none, so then
    // the last argument is the compiler. Example: ["ccache", "gcc", "-c", "a.c"] gives index 2 and
    // returns "gcc".
    val compilerOptionIndex = indexOfFirst { (it.startsWith("-") || it.startsWith("/")) }.takeIf { it >= 0 } ?: size
    // "/" matches both MSVC-style switches and absolute Unix paths, so ["/usr/bin/cc", "-c"] also
    // lands here. An empty list lands here too and yields null.
    if (compilerOptionIndex == 0) {
        val compilerPath = firstOrNull { it.startsWith("/") }
        // The first "/"-prefixed entry is returned only if Path.of accepts it.
        if (compilerPath != null && runCatching { Path.of(compilerPath) }.isSuccess) return compilerPath
        return null
    }
    return this[compilerOptionIndex - 1]
}

fun List<String>.getCompilerSwitches(): List<String> {
    val compiler = getCompilerExecutable()
    // If no compiler was found, the index is -1 and the whole list is returned. If the compiler
    // string repeats, the first match wins.
    val compilerIndex = indexOfFirst { it == compiler }
    return drop(compilerIndex + 1)
}
