// Stand-in for the C/C++ engine's symbol-table serializer: only its logger.
package com.jetbrains.cidr.lang.symbols.symtable.serialization;

import com.intellij.openapi.diagnostic.Logger;

public final class OCSerializer {
  public static final Logger LOG = Logger.getInstance(OCSerializer.class);

  private OCSerializer() { }
}
