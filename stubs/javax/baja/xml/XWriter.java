// Part of the stand-in for the Niagara station runtime (see README): a writer of XML text, UTF-8 on a stream.
package javax.baja.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class XWriter extends PrintWriter
{
  public XWriter(OutputStream out) { super(new OutputStreamWriter(out, StandardCharsets.UTF_8)); }

  public XWriter(Writer out) { super(out); }

  /** Writes the text of the object. */
  public XWriter w(Object o)
  {
    print(String.valueOf(o));
    return this;
  }
}
