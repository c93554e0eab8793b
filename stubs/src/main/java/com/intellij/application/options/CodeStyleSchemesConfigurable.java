// Stand-in for the host platform's CodeStyleSchemesConfigurable: the code style settings page that owns the pages of
// each language.
package com.intellij.application.options;

public class CodeStyleSchemesConfigurable {
}
