// Stand-in for the host platform's read-only XML element: a name, attributes, children and text.
package com.intellij.util.xml.dom;

import java.util.List;
import java.util.Map;

public final class XmlElement {
  public final String name;
  public final Map<String, String> attributes;
  public final List<XmlElement> children;
  public final String content;

  public XmlElement(String name, Map<String, String> attributes, List<XmlElement> children, String content) {
    this.name = name;
    this.attributes = attributes;
    this.children = children;
    this.content = content;
  }

  public XmlElement getChild(String name) {
    for (XmlElement child : children) if (child.name.equals(name)) return child;
    return null;
  }

  public String getAttributeValue(String name) { return attributes.get(name); }
}
