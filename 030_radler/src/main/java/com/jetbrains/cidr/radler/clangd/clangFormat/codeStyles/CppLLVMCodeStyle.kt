package com.jetbrains.cidr.radler.clangd.clangFormat.codeStyles

/**
 * LLVM style: Google-like naming on the backend, under the schema "LLVM"; open for styles based on it.
 */
open class CppLLVMCodeStyle(name: String, id: String) : CppGoogleCodeStyle(name, id, "LLVM") {
    constructor() : this("LLVM", "llvm")
}
