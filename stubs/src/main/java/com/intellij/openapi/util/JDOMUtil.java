// Stand-in for the host platform's JDOMUtil: XML read into and written from JDOM elements.
package com.intellij.openapi.util;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Path;

public final class JDOMUtil {
  /** The root element of the XML in [stream]; the stream is read to its end. */
  public static Element load(InputStream stream) throws JDOMException, IOException {
    Document document = new SAXBuilder().build(stream);
    return document.getRootElement();
  }

  public static Element load(String text) throws JDOMException, IOException {
    return new SAXBuilder().build(new StringReader(text)).getRootElement();
  }

  public static Element load(Path file) throws JDOMException, IOException {
    try (InputStream in = java.nio.file.Files.newInputStream(file)) {
      return load(in);
    }
  }

  public static String writeElement(Element element) {
    return new XMLOutputter(Format.getPrettyFormat()).outputString(element);
  }

  public static boolean isEmpty(Element element) {
    return element == null || element.getAttributes().isEmpty() && element.getContent().isEmpty();
  }
}
