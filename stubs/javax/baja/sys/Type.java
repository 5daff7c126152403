// Part of the stand-in for the Niagara station runtime (see README): the type of a B class and its slots.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class Type
{
  /** Names each static slot of the class and its superclasses after its field, supertypes first. */
  Type(Class cls)
  {
    if (cls.getSuperclass() != null && BObject.class.isAssignableFrom(cls.getSuperclass()))
      slots.addAll(Sys.loadType(cls.getSuperclass()).slots);
    Field[] fields = cls.getDeclaredFields();
    for (int i = 0; i < fields.length; i++)
    {
      if (!Modifier.isStatic(fields[i].getModifiers()) || !Slot.class.isAssignableFrom(fields[i].getType())) continue;
      try
      {
        fields[i].setAccessible(true);
        Slot slot = (Slot)fields[i].get(null);
        if (slot == null) continue;
        slot.name = fields[i].getName();
        slots.add(slot);
      }
      catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }
  }

  public Slot[] getSlots() { return (Slot[])slots.toArray(new Slot[slots.size()]); }

  private List slots = new ArrayList();
}
