/*
 * Models the compiler identifier that Meson reports as a closed set of singleton objects, plus an
 * Other wrapper for any string that is not listed. Each object carries the exact text Meson uses
 * in its id field. Jackson decodes the type through the nested Deserializer. It reads the JSON
 * value as a plain string and passes it to parseCompilerId. A recognised id therefore yields the
 * shared object, and any other non-blank text yields a new Other. Because the known ids are
 * singletons, callers can compare them by identity or with when-branches.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

/**
 * Every Jackson read of this type goes through Deserializer, so parsing never builds the
 * subclasses reflectively.
 */
@JsonDeserialize(using = MesonCompilerId.Deserializer::class)
sealed class MesonCompilerId(val id: String) {
    object Arm : MesonCompilerId("arm")
    object Armasm : MesonCompilerId("armasm")
    object Armclang : MesonCompilerId("armclang")
    object Armltdclang : MesonCompilerId("armltdclang")
    object Armltdflang : MesonCompilerId("armltdflang")
    object C2000 : MesonCompilerId("c2000")
    object Ccomp : MesonCompilerId("ccomp")
    object Ccrx : MesonCompilerId("ccrx")
    object Clang : MesonCompilerId("clang")
    object ClangCl : MesonCompilerId("clang-cl")
    /**
     * This id contains a space and is matched only as the whole string "clippy-driver rustc".
     */
    object ClippyDriverRustc : MesonCompilerId("clippy-driver rustc")
    object Csc : MesonCompilerId("csc")
    object Cython : MesonCompilerId("cython")
    object Dmd : MesonCompilerId("dmd")
    object Emscripten : MesonCompilerId("emscripten")
    object Flang : MesonCompilerId("flang")
    object G95 : MesonCompilerId("g95")
    object Gcc : MesonCompilerId("gcc")
    object Intel : MesonCompilerId("intel")
    object IntelCl : MesonCompilerId("intel-cl")
    object IntelLlvm : MesonCompilerId("intel-llvm")
    object IntelLlvmCl : MesonCompilerId("intel-llvm-cl")
    object Lcc : MesonCompilerId("lcc")
    object Llvm : MesonCompilerId("llvm")
    object Ml : MesonCompilerId("ml")
    object Mono : MesonCompilerId("mono")
    object Msvc : MesonCompilerId("msvc")
    object Mwasmarm : MesonCompilerId("mwasmarm")
    object Mwasmeppc : MesonCompilerId("mwasmeppc")
    object Mwccarm : MesonCompilerId("mwccarm")
    object Mwcceppc : MesonCompilerId("mwcceppc")
    object Nagfor : MesonCompilerId("nagfor")
    object Nasm : MesonCompilerId("nasm")
    object Nvcc : MesonCompilerId("nvcc")
    object NvidiaHpc : MesonCompilerId("nvidia_hpc")
    object Open64 : MesonCompilerId("open64")
    object Pathscale : MesonCompilerId("pathscale")
    object Pgi : MesonCompilerId("pgi")
    object Rustc : MesonCompilerId("rustc")
    object Sun : MesonCompilerId("sun")
    object Ti : MesonCompilerId("ti")
    object Valac : MesonCompilerId("valac")
    object Xc16 : MesonCompilerId("xc16")
    object Yasm : MesonCompilerId("yasm")
    /**
     * As a data class, two Other values with the same text are equal, and their id matches
     * compilerId.
     */
    data class Other(val compilerId: String) : MesonCompilerId(compilerId)

    /**
     * Delegates to parseCompilerId, so a blank string fails here with a MesonModelException.
     */
    class Deserializer : StdDeserializer<MesonCompilerId>(MesonCompilerId::class.java) {
        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): MesonCompilerId =
            parseCompilerId(p.codec.readValue(p, String::class.java))
    }

    /**
     * Prints, for example, "MesonCompilerId.Gcc(gcc)". Other generates its own data-class
     * toString, such as "Other(compilerId=foo)", because this one is open.
     */
    override fun toString(): String = "MesonCompilerId.${this::class.simpleName}($id)"
}
