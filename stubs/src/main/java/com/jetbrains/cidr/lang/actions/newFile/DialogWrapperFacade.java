// Stand-in for the C/C++ engine's DialogWrapperFacade: what the new-file dialog contents may tell the dialog around them.
package com.jetbrains.cidr.lang.actions.newFile;

public interface DialogWrapperFacade {
  void setOKEnabled(boolean isEnable);

  void setErrorMessage(String text);
}
