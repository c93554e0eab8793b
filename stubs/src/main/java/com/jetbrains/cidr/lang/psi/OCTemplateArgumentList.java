// Stand-in for the C/C++ engine's OCTemplateArgumentList: the arguments between < and > of a template's name.
package com.jetbrains.cidr.lang.psi;

import java.util.List;

public interface OCTemplateArgumentList extends OCElement {
  List<? extends OCElement> getArguments();
}
