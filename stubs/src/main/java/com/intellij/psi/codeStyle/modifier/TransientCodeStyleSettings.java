// Stand-in for the host platform's TransientCodeStyleSettings: settings of one file, changed by a code-style modifier.
package com.intellij.psi.codeStyle.modifier;

import com.intellij.psi.codeStyle.CodeStyleSettings;

public class TransientCodeStyleSettings extends CodeStyleSettings {
}
