// Stand-in for the host platform's DataProvider: answers data requests by id.
package com.intellij.openapi.actionSystem;

public interface DataProvider {
  Object getData(String dataId);
}
