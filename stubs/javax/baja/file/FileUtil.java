// Part of the stand-in for the Niagara station runtime (see README): file helpers.
package javax.baja.file;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil
{
  /** The file's text, read as UTF-8. */
  public static String readString(BIFile file) throws IOException
  {
    InputStream in = file.getInputStream();
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      for (int n = in.read(buf); n >= 0; n = in.read(buf)) out.write(buf, 0, n);
      return out.toString("UTF-8");
    }
    finally { in.close(); }
  }
}
