// Stand-in for the host platform's BooleanStack: a stack of booleans.
package com.intellij.util.containers;

import java.util.BitSet;
import java.util.EmptyStackException;

public class BooleanStack {
  private final BitSet myValues = new BitSet();
  private int mySize;

  public void push(boolean value) { myValues.set(mySize++, value); }

  public boolean pop() {
    if (mySize == 0) throw new EmptyStackException();
    return myValues.get(--mySize);
  }

  public boolean peek() {
    if (mySize == 0) throw new EmptyStackException();
    return myValues.get(mySize - 1);
  }

  public boolean isEmpty() { return mySize == 0; }
}
