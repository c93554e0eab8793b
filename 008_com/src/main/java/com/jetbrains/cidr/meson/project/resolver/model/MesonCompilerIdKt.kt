/*
 * Turns the raw compiler id text from Meson into a MesonCompilerId. Where the text exactly matches
 * a predefined object's id, that object is reused; otherwise the text is wrapped in Other. The
 * lookup table is built once, on first use.
 */
@file:JvmName("MesonCompilerIdKt")

package com.jetbrains.cidr.meson.project.resolver.model

import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.resolver.MesonModelException

/**
 * Keyed by each object's id. An object declared in MesonCompilerId but missing from this list is
 * never returned by parsing, and its id comes back as Other instead.
 */
private val PREDEFINED_COMPILERS: Map<String, MesonCompilerId> by lazy {
    listOf(
        MesonCompilerId.Arm,
        MesonCompilerId.Armclang,
        MesonCompilerId.Ccomp,
        MesonCompilerId.Ccrx,
        MesonCompilerId.Clang,
        MesonCompilerId.ClangCl,
        MesonCompilerId.Dmd,
        MesonCompilerId.Emscripten,
        MesonCompilerId.Flang,
        MesonCompilerId.G95,
        MesonCompilerId.Gcc,
        MesonCompilerId.Intel,
        MesonCompilerId.IntelCl,
        MesonCompilerId.IntelLlvm,
        MesonCompilerId.IntelLlvmCl,
        MesonCompilerId.Lcc,
        MesonCompilerId.Llvm,
        MesonCompilerId.Mono,
        MesonCompilerId.Mwccarm,
        MesonCompilerId.Mwcceppc,
        MesonCompilerId.Msvc,
        MesonCompilerId.Nagfor,
        MesonCompilerId.NvidiaHpc,
        MesonCompilerId.Open64,
        MesonCompilerId.Pathscale,
        MesonCompilerId.Pgi,
        MesonCompilerId.Rustc,
        MesonCompilerId.Sun,
        MesonCompilerId.C2000,
        MesonCompilerId.Ti,
        MesonCompilerId.Valac,
        MesonCompilerId.Xc16,
        MesonCompilerId.Cython,
        MesonCompilerId.Nasm,
        MesonCompilerId.Yasm,
        MesonCompilerId.Ml,
        MesonCompilerId.Armasm,
        MesonCompilerId.Mwasmarm,
        MesonCompilerId.Mwasmeppc,
        MesonCompilerId.Armltdclang,
        MesonCompilerId.Armltdflang,
        MesonCompilerId.Csc,
        MesonCompilerId.Nvcc,
        MesonCompilerId.ClippyDriverRustc,
    ).associateBy(MesonCompilerId::id)
}

internal fun parseCompilerId(id: String?): MesonCompilerId {
    // Null, "" and whitespace-only strings such as "  " all take this branch and throw.
    return if (id.isNullOrBlank()) {
        throw MesonModelException(MesonBundle.message("model.compiler.id.empty.error"))
    } else {
        // Matching is exact and case-sensitive: "gcc" gives Gcc, while "GCC" gives Other("GCC").
        PREDEFINED_COMPILERS[id] ?: MesonCompilerId.Other(id)
    }
}
