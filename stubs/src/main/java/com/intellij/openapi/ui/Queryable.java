// Stand-in for the host platform's Queryable: a node that can describe itself to tests.
package com.intellij.openapi.ui;

import java.util.Map;

public interface Queryable {
  void putInfo(Map<? super String, ? super String> info);
}
