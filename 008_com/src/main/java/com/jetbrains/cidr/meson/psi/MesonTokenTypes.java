/*
 * Declares one shared IElementType constant for each composite node kind and each token kind of
 * the Meson grammar, plus a factory that turns an AST node into its PSI wrapper class.
 * Factory.createElement reads the type back from a node and picks the matching Impl by comparing
 * it against the constants one by one. Every constant is a single static instance, so identity
 * comparison is enough. The same objects must therefore be used both when nodes are tagged and
 * when they are wrapped.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Interface fields are implicitly public static final, so each constant is created once when the
 * interface is initialised and is shared by every class that implements or references it.
 */
public interface MesonTokenTypes {

  /**
   * Composite node kinds. Thirty-seven of these forty-one have a branch in Factory. CONDITION,
   * LITERAL_EXPRESSION, MESON_EXPRESSION and MESON_LITERAL do not, so a node carrying one of those
   * four types reaches the AssertionError in createElement.
   */
  IElementType ARGUMENT_LIST = new MesonElementType("ARGUMENT_LIST");
  IElementType ASSIGNMENT_STATEMENT = new MesonElementType("ASSIGNMENT_STATEMENT");
  IElementType CONDITION = new MesonElementType("CONDITION");
  IElementType ELSE_PART = new MesonElementType("ELSE_PART");
  IElementType EL_IF_PART = new MesonElementType("EL_IF_PART");
  IElementType EXPRESSION_LIST = new MesonElementType("EXPRESSION_LIST");
  IElementType FORMAT_REFERENCE = new MesonElementType("FORMAT_REFERENCE");
  IElementType IDENTIFIER_LIST = new MesonElementType("IDENTIFIER_LIST");
  IElementType IF_PART = new MesonElementType("IF_PART");
  IElementType ITERATION_STATEMENT = new MesonElementType("ITERATION_STATEMENT");
  IElementType JUMP_STATEMENT = new MesonElementType("JUMP_STATEMENT");
  IElementType KEYWORD_ARGUMENT = new MesonElementType("KEYWORD_ARGUMENT");
  IElementType KEY_VALUE_ITEM = new MesonElementType("KEY_VALUE_ITEM");
  IElementType KEY_VALUE_LIST = new MesonElementType("KEY_VALUE_LIST");
  IElementType LITERAL_EXPRESSION = new MesonElementType("LITERAL_EXPRESSION");
  IElementType MESON_ADDITIVE_EXPRESSION = new MesonElementType("MESON_ADDITIVE_EXPRESSION");
  IElementType MESON_ARRAY_LITERAL = new MesonElementType("MESON_ARRAY_LITERAL");
  IElementType MESON_BOOLEAN_LITERAL = new MesonElementType("MESON_BOOLEAN_LITERAL");
  IElementType MESON_DICTIONARY_LITERAL = new MesonElementType("MESON_DICTIONARY_LITERAL");
  IElementType MESON_ELVIS_EXPRESSION = new MesonElementType("MESON_ELVIS_EXPRESSION");
  IElementType MESON_EQUALITY_EXPRESSION = new MesonElementType("MESON_EQUALITY_EXPRESSION");
  IElementType MESON_EXPRESSION = new MesonElementType("MESON_EXPRESSION");
  IElementType MESON_EXPRESSION_STATEMENT = new MesonElementType("MESON_EXPRESSION_STATEMENT");
  IElementType MESON_FUNCTION_EXPRESSION = new MesonElementType("MESON_FUNCTION_EXPRESSION");
  IElementType MESON_INTEGER_LITERAL = new MesonElementType("MESON_INTEGER_LITERAL");
  IElementType MESON_LITERAL = new MesonElementType("MESON_LITERAL");
  IElementType MESON_LOGICAL_AND_EXPRESSION = new MesonElementType("MESON_LOGICAL_AND_EXPRESSION");
  IElementType MESON_LOGICAL_OR_EXPRESSION = new MesonElementType("MESON_LOGICAL_OR_EXPRESSION");
  IElementType MESON_METHOD_EXPRESSION = new MesonElementType("MESON_METHOD_EXPRESSION");
  IElementType MESON_MULTIPLICATIVE_EXPRESSION = new MesonElementType("MESON_MULTIPLICATIVE_EXPRESSION");
  IElementType MESON_RELATIONAL_EXPRESSION = new MesonElementType("MESON_RELATIONAL_EXPRESSION");
  IElementType MESON_STATEMENT = new MesonElementType("MESON_STATEMENT");
  IElementType MESON_STRING_LITERAL = new MesonElementType("MESON_STRING_LITERAL");
  IElementType MESON_SUB_SCRIPT_EXPRESSION = new MesonElementType("MESON_SUB_SCRIPT_EXPRESSION");
  IElementType MESON_UNARY_EXPRESSION = new MesonElementType("MESON_UNARY_EXPRESSION");
  IElementType PARENTHESIS_EXPRESSION = new MesonElementType("PARENTHESIS_EXPRESSION");
  IElementType POSITIONAL_ARGUMENT = new MesonElementType("POSITIONAL_ARGUMENT");
  IElementType SELECTION_STATEMENT = new MesonElementType("SELECTION_STATEMENT");
  IElementType SIMPLE_REFERENCE_EXPRESSION = new MesonElementType("SIMPLE_REFERENCE_EXPRESSION");
  IElementType STATEMENT_BODY = new MesonElementType("STATEMENT_BODY");
  IElementType VARIABLE_REFERENCE = new MesonElementType("VARIABLE_REFERENCE");

  /**
   * Token kinds. Keywords and punctuation are labelled with their source text, and the rest with a
   * lowercase name such as id or string_literal. The label is only a string handed to the
   * constructor, and matching in this file is by object identity, so constants stay distinct even
   * if labels matched. Factory has no branch for any of these fifty-two types.
   */
  IElementType AND_OP = new MesonElementType("and");
  IElementType ASSIGN_OP = new MesonElementType("=");
  IElementType ASSIGN_PLUS_OP = new MesonElementType("+=");
  IElementType ASTERISK_OP = new MesonElementType("*");
  IElementType BREAK = new MesonElementType("break");
  IElementType COMMA = new MesonElementType(",");
  IElementType COMMENT = new MesonElementType("comment");
  IElementType CONTINUE = new MesonElementType("continue");
  IElementType DOT = new MesonElementType(".");
  IElementType DOUBLE_DOT = new MesonElementType(":");
  IElementType ELIF = new MesonElementType("elif");
  IElementType ELSE = new MesonElementType("else");
  IElementType ENDFOREACH = new MesonElementType("endforeach");
  IElementType ENDIF = new MesonElementType("endif");
  IElementType EOF = new MesonElementType("EOF");
  IElementType EOL = new MesonElementType("EOL");
  IElementType EQ_OP = new MesonElementType("==");
  IElementType FALSE = new MesonElementType("false");
  IElementType FOREACH = new MesonElementType("foreach");
  /**
   * FORMATTED_STRING_START, FORMAT_REFERENCE_ID, REFERENCE_START, REFERENCE_END and
   * VARIABLE_REFERENCE_ID are token kinds separate from the composite FORMAT_REFERENCE and
   * VARIABLE_REFERENCE above. Only the composites are wrapped by the factory.
   */
  IElementType FORMATTED_STRING_START = new MesonElementType("formatted_string_start");
  IElementType FORMAT_REFERENCE_ID = new MesonElementType("format_reference_id");
  IElementType GREATER_OP = new MesonElementType(">");
  IElementType GREATER_OR_EQUAL_OP = new MesonElementType(">=");
  IElementType ID = new MesonElementType("id");
  IElementType IF = new MesonElementType("if");
  IElementType INTEGER_LITERAL = new MesonElementType("integer_literal");
  IElementType IN_OP = new MesonElementType("in");
  IElementType LBRA = new MesonElementType("[");
  IElementType LCUR = new MesonElementType("{");
  IElementType LESS_OP = new MesonElementType("<");
  IElementType LESS_OR_EQUAL_OP = new MesonElementType("<=");
  IElementType LPAR = new MesonElementType("(");
  IElementType MINUS_OP = new MesonElementType("-");
  IElementType MODULO_OP = new MesonElementType("%");
  /**
   * NOTIN_OP is a single token kind whose label holds both words, "not in". It is separate from
   * NOT_OP and IN_OP.
   */
  IElementType NOTIN_OP = new MesonElementType("not in");
  IElementType NOT_EQ_OP = new MesonElementType("!=");
  IElementType NOT_OP = new MesonElementType("not");
  IElementType OR_OP = new MesonElementType("or");
  IElementType PLUS_OP = new MesonElementType("+");
  IElementType QUESTION_MARK = new MesonElementType("?");
  IElementType QUOTE = new MesonElementType("quote");
  IElementType RAW_STRING_LITERAL = new MesonElementType("raw_string_literal");
  IElementType RBRA = new MesonElementType("]");
  IElementType RCUR = new MesonElementType("}");
  IElementType REFERENCE_END = new MesonElementType("reference_end");
  IElementType REFERENCE_START = new MesonElementType("reference_start");
  IElementType RPAR = new MesonElementType(")");
  IElementType SLASH_OP = new MesonElementType("/");
  IElementType STRING_LITERAL = new MesonElementType("string_literal");
  IElementType TRIPLE_QUOTE = new MesonElementType("triple_quote");
  IElementType TRUE = new MesonElementType("true");
  IElementType VARIABLE_REFERENCE_ID = new MesonElementType("variable_reference_id");

  /**
   * Stateless holder for the node-to-PSI mapping. Its one static method keeps no cache, so each
   * call builds a fresh wrapper object around the node it is given.
   */
  class Factory {
    /**
     * The node must not be null: getElementType is called on it first, so a null node throws
     * NullPointerException before any branch runs.
     */
    public static PsiElement createElement(ASTNode node) {
      // The type is read once and then compared by reference in every branch below.
      IElementType type = node.getElementType();
       // Branches are tested in sequence and the first identical constant wins. No two constants
       // are the same object, so reordering branches changes only how many comparisons run, not
       // the result. Example: a node of type MESON_SUB_SCRIPT_EXPRESSION fails twenty-nine
       // comparisons and matches on the thirtieth, returning a MesonSubScriptExpressionImpl that
       // wraps that same node.
       if (type == ARGUMENT_LIST) {
        return new ArgumentListImpl(node);
      }
      else if (type == ASSIGNMENT_STATEMENT) {
        return new AssignmentStatementImpl(node);
      }
      else if (type == ELSE_PART) {
        return new ElsePartImpl(node);
      }
      else if (type == EL_IF_PART) {
        return new ElIfPartImpl(node);
      }
      else if (type == EXPRESSION_LIST) {
        return new ExpressionListImpl(node);
      }
      else if (type == FORMAT_REFERENCE) {
        return new FormatReferenceImpl(node);
      }
      else if (type == IDENTIFIER_LIST) {
        return new IdentifierListImpl(node);
      }
      else if (type == IF_PART) {
        return new IfPartImpl(node);
      }
      else if (type == ITERATION_STATEMENT) {
        return new IterationStatementImpl(node);
      }
      else if (type == JUMP_STATEMENT) {
        return new JumpStatementImpl(node);
      }
      else if (type == KEYWORD_ARGUMENT) {
        return new KeywordArgumentImpl(node);
      }
      else if (type == KEY_VALUE_ITEM) {
        return new KeyValueItemImpl(node);
      }
      else if (type == KEY_VALUE_LIST) {
        return new KeyValueListImpl(node);
      }
      else if (type == MESON_ADDITIVE_EXPRESSION) {
        return new MesonAdditiveExpressionImpl(node);
      }
      else if (type == MESON_ARRAY_LITERAL) {
        return new MesonArrayLiteralImpl(node);
      }
      else if (type == MESON_BOOLEAN_LITERAL) {
        return new MesonBooleanLiteralImpl(node);
      }
      else if (type == MESON_DICTIONARY_LITERAL) {
        return new MesonDictionaryLiteralImpl(node);
      }
      else if (type == MESON_ELVIS_EXPRESSION) {
        return new MesonElvisExpressionImpl(node);
      }
      else if (type == MESON_EQUALITY_EXPRESSION) {
        return new MesonEqualityExpressionImpl(node);
      }
      else if (type == MESON_EXPRESSION_STATEMENT) {
        return new MesonExpressionStatementImpl(node);
      }
      else if (type == MESON_FUNCTION_EXPRESSION) {
        return new MesonFunctionExpressionImpl(node);
      }
      else if (type == MESON_INTEGER_LITERAL) {
        return new MesonIntegerLiteralImpl(node);
      }
      else if (type == MESON_LOGICAL_AND_EXPRESSION) {
        // The wrapper class names spell AND and OR in capitals while the constants do not; the
        // pairing is made by the branch, not by the name.
        return new MesonLogicalANDExpressionImpl(node);
      }
      else if (type == MESON_LOGICAL_OR_EXPRESSION) {
        return new MesonLogicalORExpressionImpl(node);
      }
      else if (type == MESON_METHOD_EXPRESSION) {
        return new MesonMethodExpressionImpl(node);
      }
      else if (type == MESON_MULTIPLICATIVE_EXPRESSION) {
        return new MesonMultiplicativeExpressionImpl(node);
      }
      else if (type == MESON_RELATIONAL_EXPRESSION) {
        return new MesonRelationalExpressionImpl(node);
      }
      else if (type == MESON_STATEMENT) {
        return new MesonStatementImpl(node);
      }
      else if (type == MESON_STRING_LITERAL) {
        return new MesonStringLiteralImpl(node);
      }
      else if (type == MESON_SUB_SCRIPT_EXPRESSION) {
        return new MesonSubScriptExpressionImpl(node);
      }
      else if (type == MESON_UNARY_EXPRESSION) {
        return new MesonUnaryExpressionImpl(node);
      }
      else if (type == PARENTHESIS_EXPRESSION) {
        return new ParenthesisExpressionImpl(node);
      }
      else if (type == POSITIONAL_ARGUMENT) {
        return new PositionalArgumentImpl(node);
      }
      else if (type == SELECTION_STATEMENT) {
        return new SelectionStatementImpl(node);
      }
      else if (type == SIMPLE_REFERENCE_EXPRESSION) {
        return new SimpleReferenceExpressionImpl(node);
      }
      else if (type == STATEMENT_BODY) {
        return new StatementBodyImpl(node);
      }
      else if (type == VARIABLE_REFERENCE) {
        return new VariableReferenceImpl(node);
      }
      // Reached for any type without a branch, which includes all token kinds and the four
      // composite kinds listed above. The type's string form goes into the message. AssertionError
      // is an Error, so catch (Exception) handlers around the caller do not catch it.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
