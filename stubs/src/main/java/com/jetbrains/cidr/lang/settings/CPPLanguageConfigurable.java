// Stand-in for the host's CPPLanguageConfigurable: the base of the settings pages under Languages, C/C++.
package com.jetbrains.cidr.lang.settings;

import com.intellij.openapi.options.SearchableConfigurable;

public abstract class CPPLanguageConfigurable implements SearchableConfigurable {
}
