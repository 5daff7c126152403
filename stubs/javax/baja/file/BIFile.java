// Part of the stand-in for the Niagara station runtime (see README): a file of the station.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;

public interface BIFile
{
  public InputStream getInputStream() throws IOException;
}
