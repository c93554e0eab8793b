// Stand-in for the host platform's SettingsCategory.
package com.intellij.openapi.components;

public enum SettingsCategory { TOOLS, SYSTEM, CODE, UI, KEYMAP, PLUGINS, OTHER }
