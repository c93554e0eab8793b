// Stand-in for the host platform's CodeStyleSchemesModel: the code style schemes a settings dialog edits.
package com.intellij.application.options.codeStyle;

public class CodeStyleSchemesModel {
}
