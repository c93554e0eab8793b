// Stand-in for the host platform's OptionId: an editor option that a language may not support.
package com.intellij.application.options;

public enum OptionId { INSERT_PARENTHESES_AUTOMATICALLY, RENAME_IN_PLACE, COMPLETION_SMART_TYPE, SMART_INDENT_ON_ENTER }
