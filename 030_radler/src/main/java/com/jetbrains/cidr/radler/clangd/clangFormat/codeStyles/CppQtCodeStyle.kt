package com.jetbrains.cidr.radler.clangd.clangFormat.codeStyles

/**
 * Qt style; display name and backend schema both use "QT", .clang-format id "qt".
 */
class CppQtCodeStyle : CppPredefinedCodeStyleBase("QT", "qt", "QT")
