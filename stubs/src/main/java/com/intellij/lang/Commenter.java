// Stand-in for the host platform's Commenter: how a language writes comments.
package com.intellij.lang;

public interface Commenter {
  String getLineCommentPrefix();

  String getBlockCommentPrefix();

  String getBlockCommentSuffix();

  String getCommentedBlockCommentPrefix();

  String getCommentedBlockCommentSuffix();
}
