// Stand-in for the host platform's HtmlBuilder: HTML text built piece by piece, plain text escaped.
package com.intellij.openapi.util.text;

public final class HtmlBuilder {
  private final StringBuilder myHtml = new StringBuilder();

  public HtmlBuilder append(String text) {
    myHtml.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    return this;
  }

  public HtmlBuilder br() {
    myHtml.append("<br/>");
    return this;
  }

  /** The text inside html and body elements. */
  public String wrapWithHtmlBody() { return "<html><body>" + myHtml + "</body></html>"; }

  @Override public String toString() { return myHtml.toString(); }

  public HtmlBuilder append(HtmlChunk chunk) {
    myHtml.append(chunk.toString());
    return this;
  }

  public HtmlBuilder appendRaw(String html) {
    myHtml.append(html);
    return this;
  }

  /** This text as the children of [parent]. */
  public HtmlChunk.Element wrapWith(HtmlChunk.Element parent) { return parent.addRaw(myHtml.toString()); }
}
