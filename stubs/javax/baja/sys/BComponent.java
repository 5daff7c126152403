// Part of the stand-in for the Niagara station runtime (see README): a component with property values, actions and children.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.baja.naming.SlotPath;

public class BComponent extends BObject
{
  /** Each instance gets its own copy of every property default; component defaults become children. */
  public BComponent()
  {
    Slot[] slots = Sys.loadType(getClass()).getSlots();
    for (int i = 0; i < slots.length; i++)
      if (slots[i] instanceof Property)
        set((Property)slots[i], copyOf(((Property)slots[i]).getDefaultValue()), null);
  }

  /**
   * The flags and facets are ignored in this stub, so READONLY and any other flag has no effect,
   * unlike Niagara, which keeps them on the slot and acts on them.
   */
  protected static Property newProperty(int flags, Object defaultValue, Object facets) { return new Property(defaultValue); }

  protected static Action newAction(int flags, Object facets) { return new Action(null); }

  protected static Action newAction(int flags, BObject parameterDefault, Object facets) { return new Action(parameterDefault); }

////////////////////////////////////////////////////////////////
// Values
////////////////////////////////////////////////////////////////

  public synchronized Object get(Property p) { return values.get(p.getName()); }

  public synchronized Object get(String name) { return values.get(name); }

  /**
   * The value is stored without calling the component's changed callback, unlike Niagara, which
   * notifies the component of each property change.
   */
  public synchronized void set(Property p, Object v, Context cx)
  {
    if (v instanceof BComponent) adopt(p.getName(), (BComponent)v);
    values.put(p.getName(), v);
  }

  public String getString(Property p) { return (String)get(p); }
  public void setString(Property p, String v, Context cx) { set(p, v, cx); }
  public int getInt(Property p) { return ((Integer)get(p)).intValue(); }
  public void setInt(Property p, int v, Context cx) { set(p, Integer.valueOf(v), cx); }
  public boolean getBoolean(Property p) { return ((Boolean)get(p)).booleanValue(); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, Boolean.valueOf(v), cx); }

  /** Copies the property values of another component, components among them as copies. */
  public void copyFrom(BComponent from)
  {
    Slot[] slots = Sys.loadType(from.getClass()).getSlots();
    for (int i = 0; i < slots.length; i++)
      if (slots[i] instanceof Property) set((Property)slots[i], copyOf(from.get((Property)slots[i])), null);
  }

  private static Object copyOf(Object v)
  {
    if (!(v instanceof BComponent)) return v;
    try
    {
      BComponent copy = (BComponent)v.getClass().newInstance();
      copy.copyFrom((BComponent)v);
      return copy;
    }
    catch (Exception e) { throw new IllegalStateException(e); }
  }

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  /** A name ending in '?' is made unique; a child whose isParentLegal refuses this component is not added. */
  public synchronized void add(String name, BComponent child)
  {
    if (name.endsWith("?"))
    {
      String base = name.substring(0, name.length() - 1);
      name = base;
      for (int i = 1; values.containsKey(name); i++) name = base + i;
    }
    else if (values.containsKey(name))
      throw new IllegalArgumentException("Duplicate name: " + name);
    if (!child.isParentLegal(this))
      throw new IllegalArgumentException(child.getClass().getName() + " may not be added to " + getClass().getName());
    adopt(name, child);
    values.put(name, child);
    if (running) child.start();
  }

  public synchronized void remove(String name)
  {
    Object child = values.remove(name);
    if (child instanceof BComponent) ((BComponent)child).parent = null;
  }

  private void adopt(String name, BComponent child)
  {
    child.parent = this;
    child.name = name;
  }

  public synchronized BComponent[] getChildren(Class cls)
  {
    List list = new ArrayList();
    for (Iterator it = values.values().iterator(); it.hasNext(); )
    {
      Object v = it.next();
      if (cls.isInstance(v)) list.add(v);
    }
    return (BComponent[])list.toArray((Object[])Array.newInstance(cls, list.size()));
  }

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  public boolean isParentLegal(BComponent parent) { return true; }

  public BComponent getParent() { return parent; }

  public String getName() { return name; }

  public void setDisplayName(String displayName) { this.displayName = displayName; }

  public String getDisplayName(Context cx) { return displayName != null ? displayName : name == null ? null : SlotPath.unescape(name); }

  public String toString() { return name; }

////////////////////////////////////////////////////////////////
// Actions and life cycle
////////////////////////////////////////////////////////////////

  /** Runs do<Action>, with the argument (or the action's default) when the action takes one. */
  public BObject invoke(Action action, BObject arg, Context cx)
  {
    String methodName = "do" + Character.toUpperCase(action.getName().charAt(0)) + action.getName().substring(1);
    boolean hasArg = action.getParameterDefault() != null;
    try
    {
      Method[] methods = getClass().getMethods();
      for (int i = 0; i < methods.length; i++)
      {
        if (!methods[i].getName().equals(methodName) || methods[i].getParameterTypes().length != (hasArg ? 1 : 0)) continue;
        Object result = hasArg ? methods[i].invoke(this, new Object[] { arg != null ? arg : action.getParameterDefault() }) : methods[i].invoke(this, new Object[0]);
        return result instanceof BObject ? (BObject)result : null;
      }
    }
    catch (InvocationTargetException e)
    {
      if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
      throw new IllegalStateException(e.getCause());
    }
    catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    throw new IllegalStateException("No method " + methodName + " on " + getClass().getName());
  }

  /** Starts this component, then its children. */
  public void start()
  {
    running = true;
    try { started(); }
    catch (Exception e) { e.printStackTrace(); }
    BComponent[] children = getChildComponents();
    for (int i = 0; i < children.length; i++) children[i].start();
  }

  /** Stops this component's children, then this component. */
  public void stop()
  {
    BComponent[] children = getChildComponents();
    for (int i = 0; i < children.length; i++) children[i].stop();
    running = false;
    try { stopped(); }
    catch (Exception e) { e.printStackTrace(); }
  }

  public void started() throws Exception {}

  public void stopped() throws Exception {}

  private LinkedHashMap values = new LinkedHashMap();
  private BComponent parent;
  private String name;
  private String displayName;
  private boolean running;
}
