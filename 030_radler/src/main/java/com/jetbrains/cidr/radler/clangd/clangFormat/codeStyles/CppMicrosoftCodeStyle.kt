/*
 * Predefined C++ style with id "microsoft" and naming schema "Microsoft".
 */
package com.jetbrains.cidr.radler.clangd.clangFormat.codeStyles

class CppMicrosoftCodeStyle : CppPredefinedCodeStyleBase("Microsoft", "microsoft", "Microsoft")
