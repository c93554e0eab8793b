// Stand-in for the C/C++ engine's OCLanguageStandard: a language standard such as C11 or C++20.
package com.jetbrains.cidr.lang;

public interface OCLanguageStandard {
}
