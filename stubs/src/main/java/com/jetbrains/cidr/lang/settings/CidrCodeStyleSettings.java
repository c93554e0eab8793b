// Stand-in for the C/C++ language engine's own code style settings (C and C++ formatting options beyond the common
// ones), with the engine's usual defaults.
package com.jetbrains.cidr.lang.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class CidrCodeStyleSettings extends CustomCodeStyleSettings {
  /** A newline option: 0 keeps the construct on one line, 1 breaks the line, other values leave it as it is. */
  public @interface NewLineConstant { }

  public int BLANK_LINES_AROUND_PROPERTIES_IN_DECLARATION = 0;
  public int BLOCK_BRACE_PLACEMENT = 1;
  public int CLASS_CONSTRUCTOR_INIT_LIST_NEW_LINE_AFTER_COLON = 0;
  public int CLASS_CONSTRUCTOR_INIT_LIST_WRAP = 1;
  public int FUNCTION_BRACE_PLACEMENT = 1;
  public boolean FUNCTION_CALL_ARGUMENTS_ALIGN_MULTILINE = true;
  public boolean FUNCTION_CALL_ARGUMENTS_NEW_LINE_AFTER_LPAR = false;
  public boolean FUNCTION_CALL_ARGUMENTS_NEW_LINE_BEFORE_RPAR = false;
  public int FUNCTION_CALL_ARGUMENTS_WRAP = 1;
  public boolean FUNCTION_PARAMETERS_ALIGN_MULTILINE = true;
  public boolean FUNCTION_PARAMETERS_NEW_LINE_AFTER_LPAR = false;
  public boolean FUNCTION_PARAMETERS_NEW_LINE_BEFORE_RPAR = false;
  public int FUNCTION_PARAMETERS_WRAP = 1;
  public int INDENT_CLASS_MEMBERS = 4;
  public int INDENT_NAMESPACE_MEMBERS = 4;
  public int INDENT_VISIBILITY_KEYWORDS = 0;
  public boolean KEEP_NESTED_NAMESPACES_IN_ONE_LINE = true;
  public int NAMESPACE_BRACE_PLACEMENT = 1;
  public boolean SPACE_AFTER_BIT_FIELD_COLON = false;
  public boolean SPACE_AFTER_COLON_IN_FOREACH = true;
  public boolean SPACE_AFTER_POINTER_IN_DECLARATION = false;
  public boolean SPACE_AFTER_REFERENCE_IN_DECLARATION = false;
  public boolean SPACE_AFTER_SUPERCLASS_COLON = true;
  public boolean SPACE_BEFORE_BIT_FIELD_COLON = false;
  public boolean SPACE_BEFORE_COLON_IN_FOREACH = true;
  public boolean SPACE_BEFORE_INIT_LIST = true;
  public boolean SPACE_BEFORE_NAMESPACE_LBRACE = true;
  public boolean SPACE_BEFORE_POINTER_IN_DECLARATION = true;
  public boolean SPACE_BEFORE_REFERENCE_IN_DECLARATION = true;
  public boolean SPACE_BEFORE_SUPERCLASS_COLON = true;
  public boolean SPACE_BEFORE_TEMPLATE_CALL_LT = false;
  public boolean SPACE_BEFORE_TEMPLATE_DECLARATION_LT = false;
  public boolean SPACE_WITHIN_EMPTY_BRACES = false;
  public boolean SPACE_WITHIN_EMPTY_TEMPLATE_DECLARATION_LTGT = false;
  public boolean SPACE_WITHIN_FUNCTION_DECLARATION_PARENTHESES = false;
  public boolean SPACE_WITHIN_TEMPLATE_CALL_LTGT = false;
  public boolean SPACE_WITHIN_TEMPLATE_DECLARATION_LTGT = false;
  public boolean SPACE_WITHIN_TEMPLATE_DOUBLE_GT = false;
  public boolean SUPERCLASS_LIST_ALIGN_MULTILINE = true;
  public boolean TEMPLATE_CALL_ARGUMENTS_ALIGN_MULTILINE = true;
  public int TEMPLATE_DECLARATION_FUNCTION_WRAP = 2;
  public boolean TEMPLATE_PARAMETERS_ALIGN_MULTILINE = true;

  public CidrCodeStyleSettings(CodeStyleSettings container) { super("CidrCodeStyleSettings", container); }

  /** The common options whose C/C++ defaults differ from the platform's. */
  public static void configureDefaultSettings(CommonCodeStyleSettings commonSettings) { }
}
