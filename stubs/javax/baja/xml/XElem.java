// Part of the stand-in for the Niagara station runtime (see README): an XML element, read through the JDK's DOM.
package javax.baja.xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class XElem
{
  XElem(Element element) { this.element = element; }

  public String name() { return element.getTagName(); }

  /** The attribute's value, empty when it has none. */
  public String get(String attribute) { return element.getAttribute(attribute); }

  /** The text inside the element. */
  public String string() { return element.getTextContent(); }

  public XElem[] elems() { return elems(null); }

  /** The child elements of that name (all of them for null). */
  public XElem[] elems(String name)
  {
    List list = new ArrayList();
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && (name == null || ((Element)n).getTagName().equals(name))) list.add(new XElem((Element)n));
    return (XElem[])list.toArray(new XElem[list.size()]);
  }

  /** The first child element of that name, or null. */
  public XElem elem(String name)
  {
    XElem[] found = elems(name);
    return found.length == 0 ? null : found[0];
  }

  public void write(XWriter out) { out.w(toString()); }

  /** The element as XML text. */
  public String toString()
  {
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter s = new StringWriter();
      t.transform(new DOMSource(element), new StreamResult(s));
      return s.toString();
    }
    catch (Exception e) { throw new IllegalStateException(e); }
  }

  private Element element;
}
