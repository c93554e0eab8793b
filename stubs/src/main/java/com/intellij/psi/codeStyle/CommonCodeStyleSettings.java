// Stand-in for the host platform's CommonCodeStyleSettings: only its indent options.
package com.intellij.psi.codeStyle;

public class CommonCodeStyleSettings {
  public static final int DO_NOT_WRAP = 0x00;
  public boolean ALIGN_GROUP_FIELD_DECLARATIONS = false;
  public boolean ALIGN_MULTILINE_BINARY_OPERATION = false;
  public boolean ALIGN_MULTILINE_CHAINED_METHODS = false;
  public boolean ALIGN_MULTILINE_FOR = false;
  public boolean ALIGN_MULTILINE_PARENTHESIZED_EXPRESSION = true;
  public boolean ALIGN_MULTILINE_TERNARY_OPERATION = false;
  public int BINARY_OPERATION_WRAP = 0;
  public int BLANK_LINES_AROUND_CLASS = 1;
  public int BLANK_LINES_AROUND_METHOD = 1;
  public int BLANK_LINES_AROUND_METHOD_IN_INTERFACE = 1;
  public int BRACE_STYLE = 1;
  public boolean CATCH_ON_NEW_LINE = false;
  public int CLASS_BRACE_STYLE = 1;
  public boolean ELSE_ON_NEW_LINE = false;
  public boolean INDENT_CASE_FROM_SWITCH = true;
  public int KEEP_BLANK_LINES_IN_CODE = 2;
  public int KEEP_BLANK_LINES_IN_DECLARATIONS = 2;
  public boolean KEEP_FIRST_COLUMN_COMMENT = true;
  public boolean KEEP_LINE_BREAKS = true;
  public boolean KEEP_SIMPLE_BLOCKS_IN_ONE_LINE = false;
  public boolean SPACE_AFTER_COMMA_IN_TYPE_ARGUMENTS = true;
  public boolean SPACE_AFTER_SEMICOLON = true;
  public boolean SPACE_AFTER_TYPE_CAST = true;
  public boolean SPACE_AROUND_UNARY_OPERATOR = false;
  public boolean SPACE_BEFORE_CLASS_LBRACE = true;
  public boolean SPACE_BEFORE_METHOD_LBRACE = true;
  public boolean SPACE_BEFORE_SEMICOLON = false;
  public boolean SPACE_BEFORE_SWITCH_LBRACE = true;
  public boolean SPACE_WITHIN_ARRAY_INITIALIZER_BRACES = false;
  public boolean SPACE_WITHIN_BRACKETS = false;
  public boolean SPACE_WITHIN_CAST_PARENTHESES = false;
  public boolean SPACE_WITHIN_EMPTY_ARRAY_INITIALIZER_BRACES = false;
  public boolean SPACE_WITHIN_EMPTY_METHOD_PARENTHESES = false;
  public boolean SPECIAL_ELSE_IF_TREATMENT = true;
  public int TERNARY_OPERATION_WRAP = 0;
  public boolean WHILE_ON_NEW_LINE = false;

  /** A brace placement: 1 end of line, 2 next line, 3 next line shifted, 4 next line shifted twice, 5 next line if wrapped. */
  public @interface BraceStyleConstant { }

  private final IndentOptions myIndentOptions = new IndentOptions();

  public IndentOptions getIndentOptions() { return myIndentOptions; }

  public static class IndentOptions {
    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
    public int TAB_SIZE = 4;
    public boolean USE_TAB_CHARACTER = false;
  }
}
