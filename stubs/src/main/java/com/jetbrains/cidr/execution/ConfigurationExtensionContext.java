// Stand-in for the C/C++ engine's ConfigurationExtensionContext: what run configuration extensions keep during one run.
package com.jetbrains.cidr.execution;

import com.intellij.openapi.util.UserDataHolderBase;

public class ConfigurationExtensionContext extends UserDataHolderBase {
}
