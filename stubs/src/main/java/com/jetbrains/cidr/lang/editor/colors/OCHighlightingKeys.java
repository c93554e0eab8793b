// Stand-in for the C/C++ language engine's highlighting keys: one text-attributes key per kind of C/C++ element.
package com.jetbrains.cidr.lang.editor.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public final class OCHighlightingKeys {
  private OCHighlightingKeys() { }

  public static final TextAttributesKey BUILTIN_TYPE_KEYWORD = TextAttributesKey.createTextAttributesKey("OC.BUILTIN_TYPE_KEYWORD");
  public static final TextAttributesKey CLASS_REFERENCE = TextAttributesKey.createTextAttributesKey("OC.CLASS_REFERENCE");
  public static final TextAttributesKey CONCEPT = TextAttributesKey.createTextAttributesKey("OC.CONCEPT");
  public static final TextAttributesKey CONDITIONALLY_NOT_COMPILED = TextAttributesKey.createTextAttributesKey("OC.CONDITIONALLY_NOT_COMPILED");
  public static final TextAttributesKey CONTROL_FLOW_KEYWORD = TextAttributesKey.createTextAttributesKey("OC.CONTROL_FLOW_KEYWORD");
  public static final TextAttributesKey CONTROL_TRANSFER_KEYWORD = TextAttributesKey.createTextAttributesKey("OC.CONTROL_TRANSFER_KEYWORD");
  public static final TextAttributesKey DEDUCTION_GUIDE = TextAttributesKey.createTextAttributesKey("OC.DEDUCTION_GUIDE");
  public static final TextAttributesKey DEPENDENT_CODE = TextAttributesKey.createTextAttributesKey("OC.DEPENDENT_CODE");
  public static final TextAttributesKey ENUM_CONST = TextAttributesKey.createTextAttributesKey("OC.ENUM_CONST");
  public static final TextAttributesKey EXTERN_VARIABLE = TextAttributesKey.createTextAttributesKey("OC.EXTERN_VARIABLE");
  public static final TextAttributesKey FUNCTION_CALL = TextAttributesKey.createTextAttributesKey("OC.FUNCTION_CALL");
  public static final TextAttributesKey FUNCTION_DECLARATION = TextAttributesKey.createTextAttributesKey("OC.FUNCTION_DECLARATION");
  public static final TextAttributesKey GENERIC_PARAMETER = TextAttributesKey.createTextAttributesKey("OC.GENERIC_PARAMETER");
  public static final TextAttributesKey GLOBAL_VARIABLE = TextAttributesKey.createTextAttributesKey("OC.GLOBAL_VARIABLE");
  public static final TextAttributesKey INSTANCE_VARIABLE = TextAttributesKey.createTextAttributesKey("OC.INSTANCE_VARIABLE");
  public static final TextAttributesKey LABEL = TextAttributesKey.createTextAttributesKey("OC.LABEL");
  public static final TextAttributesKey LOCAL_VARIABLE = TextAttributesKey.createTextAttributesKey("OC.LOCAL_VARIABLE");
  public static final TextAttributesKey MACRONAME = TextAttributesKey.createTextAttributesKey("OC.MACRONAME");
  public static final TextAttributesKey MACRO_PARAMETER = TextAttributesKey.createTextAttributesKey("OC.MACRO_PARAMETER");
  public static final TextAttributesKey METHOD_CALL = TextAttributesKey.createTextAttributesKey("OC.METHOD_CALL");
  public static final TextAttributesKey METHOD_DECLARATION = TextAttributesKey.createTextAttributesKey("OC.METHOD_DECLARATION");
  public static final TextAttributesKey NAMESPACE_LIKE = TextAttributesKey.createTextAttributesKey("OC.NAMESPACE_LIKE");
  public static final TextAttributesKey OC_BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("OC.OC_BAD_CHARACTER");
  public static final TextAttributesKey OC_BLOCK_COMMENT = TextAttributesKey.createTextAttributesKey("OC.OC_BLOCK_COMMENT");
  public static final TextAttributesKey OC_BRACES = TextAttributesKey.createTextAttributesKey("OC.OC_BRACES");
  public static final TextAttributesKey OC_BRACKETS = TextAttributesKey.createTextAttributesKey("OC.OC_BRACKETS");
  public static final TextAttributesKey OC_COMMA = TextAttributesKey.createTextAttributesKey("OC.OC_COMMA");
  public static final TextAttributesKey OC_DIRECTIVE = TextAttributesKey.createTextAttributesKey("OC.OC_DIRECTIVE");
  public static final TextAttributesKey OC_DOC_COMMENT = TextAttributesKey.createTextAttributesKey("OC.OC_DOC_COMMENT");
  public static final TextAttributesKey OC_DOC_COMMENT_TAG = TextAttributesKey.createTextAttributesKey("OC.OC_DOC_COMMENT_TAG");
  public static final TextAttributesKey OC_DOC_COMMENT_TAG_VALUE = TextAttributesKey.createTextAttributesKey("OC.OC_DOC_COMMENT_TAG_VALUE");
  public static final TextAttributesKey OC_DOT = TextAttributesKey.createTextAttributesKey("OC.OC_DOT");
  public static final TextAttributesKey OC_FORMAT_STRING_TOKEN = TextAttributesKey.createTextAttributesKey("OC.OC_FORMAT_STRING_TOKEN");
  public static final TextAttributesKey OC_HEADER_PATH = TextAttributesKey.createTextAttributesKey("OC.OC_HEADER_PATH");
  public static final TextAttributesKey OC_INVALID_STRING_ESCAPE = TextAttributesKey.createTextAttributesKey("OC.OC_INVALID_STRING_ESCAPE");
  public static final TextAttributesKey OC_KEYWORD = TextAttributesKey.createTextAttributesKey("OC.OC_KEYWORD");
  public static final TextAttributesKey OC_LINE_COMMENT = TextAttributesKey.createTextAttributesKey("OC.OC_LINE_COMMENT");
  public static final TextAttributesKey OC_NUMBER = TextAttributesKey.createTextAttributesKey("OC.OC_NUMBER");
  public static final TextAttributesKey OC_OPERATION_SIGN = TextAttributesKey.createTextAttributesKey("OC.OC_OPERATION_SIGN");
  public static final TextAttributesKey OC_PARENTHS = TextAttributesKey.createTextAttributesKey("OC.OC_PARENTHS");
  public static final TextAttributesKey OC_SEMICOLON = TextAttributesKey.createTextAttributesKey("OC.OC_SEMICOLON");
  public static final TextAttributesKey OC_STRING = TextAttributesKey.createTextAttributesKey("OC.OC_STRING");
  public static final TextAttributesKey OC_VALID_STRING_ESCAPE = TextAttributesKey.createTextAttributesKey("OC.OC_VALID_STRING_ESCAPE");
  public static final TextAttributesKey OVERLOADED_OPERATOR = TextAttributesKey.createTextAttributesKey("OC.OVERLOADED_OPERATOR");
  public static final TextAttributesKey PARAMETER = TextAttributesKey.createTextAttributesKey("OC.PARAMETER");
  public static final TextAttributesKey PROPERTY = TextAttributesKey.createTextAttributesKey("OC.PROPERTY");
  public static final TextAttributesKey PROPERTY_ATTRIBUTE = TextAttributesKey.createTextAttributesKey("OC.PROPERTY_ATTRIBUTE");
  public static final TextAttributesKey PROTOCOL_REFERENCE = TextAttributesKey.createTextAttributesKey("OC.PROTOCOL_REFERENCE");
  public static final TextAttributesKey SELFSUPERTHIS = TextAttributesKey.createTextAttributesKey("OC.SELFSUPERTHIS");
  public static final TextAttributesKey STD_INIT_LIST_BRACES = TextAttributesKey.createTextAttributesKey("OC.STD_INIT_LIST_BRACES");
  public static final TextAttributesKey STRUCT_FIELD = TextAttributesKey.createTextAttributesKey("OC.STRUCT_FIELD");
  public static final TextAttributesKey STRUCT_LIKE = TextAttributesKey.createTextAttributesKey("OC.STRUCT_LIKE");
  public static final TextAttributesKey TEMPLATE_TYPE = TextAttributesKey.createTextAttributesKey("OC.TEMPLATE_TYPE");
  public static final TextAttributesKey TEMPLATE_VALUE = TextAttributesKey.createTextAttributesKey("OC.TEMPLATE_VALUE");
  public static final TextAttributesKey TYPEDEF = TextAttributesKey.createTextAttributesKey("OC.TYPEDEF");
}
