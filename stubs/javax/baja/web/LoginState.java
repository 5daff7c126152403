// Part of the stand-in for the Niagara station runtime (see README): the state of a login page: 0 first try, 1 failed.
package javax.baja.web;

public final class LoginState
{
  private LoginState(int state) { this.state = state; }

  public static LoginState make(int state) { return new LoginState(state); }

  public int getState() { return state; }

  private int state;
}
