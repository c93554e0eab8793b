// Stand-in for the host platform's IdeActions: ids of the platform's own actions.
package com.intellij.openapi.actionSystem;

public interface IdeActions {
  String ACTION_EDITOR_SELECT_WORD_AT_CARET = "EditorSelectWord";
  String ACTION_EDITOR_CODE_BLOCK_START = "EditorCodeBlockStart";
  String ACTION_EDITOR_CODE_BLOCK_END = "EditorCodeBlockEnd";
  String ACTION_EDITOR_CODE_BLOCK_START_WITH_SELECTION = "EditorCodeBlockStartWithSelection";
  String ACTION_EDITOR_CODE_BLOCK_END_WITH_SELECTION = "EditorCodeBlockEndWithSelection";
  String ACTION_MOVE_STATEMENT_UP_ACTION = "MoveStatementUp";
  String ACTION_MOVE_STATEMENT_DOWN_ACTION = "MoveStatementDown";
  String ACTION_EDITOR_INDENT_SELECTION = "EditorIndentSelection";
  String ACTION_EDITOR_UNINDENT_SELECTION = "EditorUnindentSelection";
  String ACTION_COMMENT_LINE = "CommentByLineComment";
  String ACTION_COMMENT_BLOCK = "CommentByBlockComment";
  String ACTION_EDITOR_LEFT = "EditorLeft";
  String ACTION_EDITOR_COPY = "EditorCopy";
  String ACTION_EDITOR_PASTE = "EditorPaste";
  String ACTION_EDITOR_RIGHT = "EditorRight";
  String ACTION_EDITOR_ENTER = "EditorEnter";
  String ACTION_EDITOR_BACKSPACE = "EditorBackSpace";
  String ACTION_EDITOR_DELETE = "EditorDelete";
  String ACTION_EDITOR_TAB = "EditorTab";
  String ACTION_EDITOR_ESCAPE = "EditorEscape";
  String ACTION_UNDO = "$Undo";
  String ACTION_REDO = "$Redo";
  String ACTION_CHOOSE_LOOKUP_ITEM = "EditorChooseLookupItem";
  String ACTION_CODE_COMPLETION = "CodeCompletion";
  String ACTION_FIND_USAGES = "FindUsages";
  String ACTION_GOTO_DECLARATION = "GotoDeclaration";
  String ACTION_QUICK_JAVADOC = "QuickJavaDoc";
  String ACTION_PARAMETER_INFO = "ParameterInfo";
  String ACTION_SHOW_INTENTION_ACTIONS = "ShowIntentionActions";
}
