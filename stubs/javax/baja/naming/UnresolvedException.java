// Part of the stand-in for the Niagara station runtime (see README): an ord that names nothing.
package javax.baja.naming;

public class UnresolvedException extends RuntimeException
{
  public UnresolvedException(String message) { super(message); }
}
