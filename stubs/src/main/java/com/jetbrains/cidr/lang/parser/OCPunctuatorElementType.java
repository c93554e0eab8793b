// Stand-in for the C/C++ engine's OCPunctuatorElementType: the token kind of one punctuator, named by its text.
package com.jetbrains.cidr.lang.parser;

import com.intellij.psi.tree.IElementType;

public class OCPunctuatorElementType extends IElementType {
  private final String myName;

  public OCPunctuatorElementType(String name) {
    super(name, null);
    myName = name;
  }

  /** The punctuator's text, such as "#" or "::". */
  public String getName() { return myName; }
}
