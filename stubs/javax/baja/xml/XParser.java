// Part of the stand-in for the Niagara station runtime (see README): parses XML text or a file with the JDK's parser.
package javax.baja.xml;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public final class XParser
{
  private XParser(InputSource source) { this.source = source; }

  public static XParser make(File file) throws Exception { return new XParser(new InputSource(file.toURI().toString())); }

  /** The string is the XML text itself. */
  public static XParser make(String xml) { return new XParser(new InputSource(new StringReader(xml))); }

  /** The root element. */
  public XElem parse() throws Exception
  {
    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
    return new XElem(document.getDocumentElement());
  }

  private InputSource source;
}
