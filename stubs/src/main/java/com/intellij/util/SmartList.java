// Stand-in for the host platform's SmartList: a list made for holding few elements.
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
  public SmartList() { super(1); }

  public SmartList(E element) {
    super(1);
    add(element);
  }
}
