// Stand-in for the host platform's StateSplitter: splits a component's state into one file per part.
package com.intellij.openapi.components;

import com.intellij.openapi.util.Pair;
import org.jdom.Element;

import java.util.List;

public interface StateSplitter {
  /** The parts of [state], each with the name of the file it goes to. */
  List<Pair<Element, String>> splitState(Element state);
}
