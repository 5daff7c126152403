// Part of the stand-in for the Niagara station runtime (see README): a growable array; EasyFarm only declares a field of it.
package javax.baja.nre.util;

public class Array
{
}
