/*
 * Open predefined style; the no-argument constructor uses name and schema "Google", id "google".
 */
package com.jetbrains.cidr.radler.clangd.clangFormat.codeStyles

open class CppGoogleCodeStyle(name: String, id: String, namingSchemaIdOnBackend: String) : CppPredefinedCodeStyleBase(name, id, namingSchemaIdOnBackend) {
    constructor() : this("Google", "google", "Google")
}
