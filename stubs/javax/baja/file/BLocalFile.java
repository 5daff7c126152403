// Part of the stand-in for the Niagara station runtime (see README): a file of this machine, as a file ord gives it.
package javax.baja.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.baja.sys.BObject;

public final class BLocalFile extends BObject implements BIFile
{
  public BLocalFile(File file) { this.file = file; }

  public InputStream getInputStream() throws IOException { return new FileInputStream(file); }

  private File file;
}
