// Part of the stand-in for the Niagara station runtime (see README): ords of station files, histories and BQL queries.
package javax.baja.naming;

import java.io.File;

import javax.baja.file.BLocalFile;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;

public final class BOrd extends BObject
{
  public static final BOrd DEFAULT = new BOrd("null");

  private BOrd(String ord) { this.ord = ord; }

  public static BOrd make(String ord) { return new BOrd(ord); }

  public OrdTarget resolve() { return new OrdTarget(get()); }

  public OrdTarget resolve(BObject base) { return resolve(); }

  /**
   * file:^path is a file of the station home, history:/station/name a history,
   * history:|bql:... and alarm:|bql:... queries; anything else is unresolved.
   */
  public BObject get()
  {
    if (ord.startsWith("file:^"))
    {
      File file = new File(Sys.getStationHome(), ord.substring("file:^".length()));
      if (file.isFile()) return new BLocalFile(file);
    }
    else if (ord.startsWith("history:|bql:"))
      return Bql.query(ord.substring("history:|bql:".length()), false);
    else if (ord.startsWith("alarm:|bql:"))
      return Bql.query(ord.substring("alarm:|bql:".length()), true);
    else if (ord.startsWith("history:/"))
      return Bql.history(ord.substring("history:".length()));
    throw new UnresolvedException(ord);
  }

  public String toString() { return ord; }

  private String ord;
}
