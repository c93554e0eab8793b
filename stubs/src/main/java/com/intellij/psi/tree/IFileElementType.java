// Stand-in for the host platform's IFileElementType: the type of a file's root node.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IFileElementType extends IElementType {
  public IFileElementType(Language language) { this("FILE", language); }

  public IFileElementType(String debugName, Language language) { super(debugName, language); }
}
