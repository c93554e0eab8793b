// Stand-in for the host platform's ExternalSystemExecutionSettings: settings handed to a resolver run, with user data.
package com.intellij.openapi.externalSystem.model.settings;

import com.intellij.openapi.util.UserDataHolderBase;

public class ExternalSystemExecutionSettings extends UserDataHolderBase {
}
