// Part of the stand-in for the Niagara station runtime (see README): a writer of HTML text, straight through to its writer.
package javax.baja.io;

import java.io.Writer;

import javax.baja.xml.XWriter;

public class HtmlWriter extends XWriter
{
  public HtmlWriter(Writer out) { super(out); }
}
