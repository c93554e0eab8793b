package com.jetbrains.cidr.radler.clangd.clangFormat.codeStyles

import com.jetbrains.cidr.radler.RadBundle

/**
 * Stroustrup brace style with a localized name; "stroustrup" in .clang-format, "Stroustrup" on
 * backend.
 */
class CppStroustrupCodeStyle : CppPredefinedCodeStyleBase(RadBundle.message("formatter.item.stroustrup.braces"), "stroustrup", "Stroustrup")
