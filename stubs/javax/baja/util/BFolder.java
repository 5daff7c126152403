// Part of the stand-in for the Niagara station runtime (see README): a plain container of components.
package javax.baja.util;

import javax.baja.sys.BComponent;

public class BFolder extends BComponent
{
}
