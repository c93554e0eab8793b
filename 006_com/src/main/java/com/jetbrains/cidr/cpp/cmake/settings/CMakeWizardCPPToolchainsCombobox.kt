package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.ui.DialogPanel
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBox

/**
 * The toolchains combo box of the CMake page in the project wizard: it follows the toolchains that the wizard's
 * toolchains step edits (through the toolchains page's listener), before they are saved.
 */
class CMakeWizardCPPToolchainsCombobox(wizardPanel: DialogPanel) : CPPToolchainsComboBox()
