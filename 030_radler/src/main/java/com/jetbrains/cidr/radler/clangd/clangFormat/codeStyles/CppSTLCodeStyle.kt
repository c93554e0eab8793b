package com.jetbrains.cidr.radler.clangd.clangFormat.codeStyles

/**
 * STL style; "stl" goes to .clang-format, "STL" names the backend schema.
 */
class CppSTLCodeStyle : CppPredefinedCodeStyleBase("STL", "stl", "STL")
