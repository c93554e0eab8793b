// Stand-in for the host's ids of the C++ code-style settings pages that the backend renders.
package com.jetbrains.rider.cpp.configurations

enum class CppCodeStyleSettingsPageIs(val id: String) {
  CppFormatting("CppFormatterOtherPage"),
  CppNaming("CppNamingOptionsPage"),
}
