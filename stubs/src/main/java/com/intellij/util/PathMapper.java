// Stand-in for the host platform's PathMapper: converts paths between this machine and a remote one.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface PathMapper {
  boolean isEmpty();

  boolean canReplaceLocal(String localPath);

  String convertToLocal(String remotePath);

  boolean canReplaceRemote(String remotePath);

  String convertToRemote(String localPath);

  default List<String> convertToRemote(Collection<String> paths) {
    List<String> result = new ArrayList<>();
    for (String p : paths) result.add(convertToRemote(p));
    return result;
  }
}
