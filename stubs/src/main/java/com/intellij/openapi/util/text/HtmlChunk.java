// Stand-in for the host platform's HtmlChunk: a piece of HTML, an element with attributes and children, or text.
package com.intellij.openapi.util.text;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class HtmlChunk {
  public static Element tag(String name) { return new Element(name, new LinkedHashMap<>(), ""); }

  public static Element html() { return tag("html"); }

  public static Element body() { return tag("body"); }

  public static Element span() { return tag("span"); }

  public static Element div() { return tag("div"); }

  public static Element p() { return tag("p"); }

  public static Element br() { return tag("br"); }

  public static HtmlChunk text(String text) { return raw(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")); }

  public static HtmlChunk raw(String html) {
    return new HtmlChunk() {
      @Override public String toString() { return html; }
    };
  }

  /** This chunk in bold. */
  /** This chunk put inside [parent]. */
  public Element wrapWith(Element parent) { return parent.child(this); }

  public Element bold() { return tag("b").child(this); }

  public static Element link(String target, String text) { return tag("a").attr("href", target).addText(text); }

  /** An element; every change gives a new element. */
  public static final class Element extends HtmlChunk {
    private final String name;
    private final Map<String, String> attributes;
    private final String children;

    private Element(String name, Map<String, String> attributes, String children) {
      this.name = name;
      this.attributes = attributes;
      this.children = children;
    }

    public Element attr(String name, String value) {
      Map<String, String> copy = new LinkedHashMap<>(attributes);
      copy.put(name, value);
      return new Element(this.name, copy, children);
    }

    public Element style(String style) { return attr("style", style); }

    public Element addText(String text) { return child(HtmlChunk.text(text)); }

    public Element addRaw(String html) { return new Element(name, attributes, children + html); }

    public Element child(HtmlChunk chunk) { return addRaw(chunk.toString()); }

    public Element children(HtmlChunk... chunks) {
      Element e = this;
      for (HtmlChunk c : chunks) e = e.child(c);
      return e;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("<").append(name);
      attributes.forEach((k, v) -> sb.append(' ').append(k).append("=\"").append(v.replace("\"", "&quot;")).append('"'));
      return sb.append('>').append(children).append("</").append(name).append('>').toString();
    }
  }
}
