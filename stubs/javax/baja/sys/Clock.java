// Part of the stand-in for the Niagara station runtime (see README): runs a component's action later, once or periodically.
package javax.baja.sys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class Clock
{
  public static final class Ticket
  {
    private Ticket(ScheduledFuture future) { this.future = future; }

    public void cancel() { future.cancel(false); }

    private ScheduledFuture future;
  }

  public static Ticket schedule(BComponent c, BRelTime delay, Action action, BObject arg)
  {
    return new Ticket(timer.schedule(run(c, action, arg), delay.getMillis(), TimeUnit.MILLISECONDS));
  }

  /** The first run comes one period after the call. */
  public static Ticket schedulePeriodically(BComponent c, BRelTime period, Action action, BObject arg)
  {
    return new Ticket(timer.scheduleAtFixedRate(run(c, action, arg), period.getMillis(), period.getMillis(), TimeUnit.MILLISECONDS));
  }

  /** The first run comes at first, or at the next period after it when it is past. */
  public static Ticket schedulePeriodically(BComponent c, BAbsTime first, BRelTime period, Action action, BObject arg)
  {
    long delay = first.getMillis() - System.currentTimeMillis();
    if (delay < 0) delay += ((-delay + period.getMillis() - 1) / period.getMillis()) * period.getMillis();
    return new Ticket(timer.scheduleAtFixedRate(run(c, action, arg), delay, period.getMillis(), TimeUnit.MILLISECONDS));
  }

  private static Runnable run(final BComponent c, final Action action, final BObject arg)
  {
    return new Runnable()
    {
      public void run()
      {
        try { c.invoke(action, arg, null); }
        catch (Exception e) { e.printStackTrace(); }
      }
    };
  }

  private static ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
  {
    public Thread newThread(Runnable r)
    {
      Thread t = new Thread(r, "Clock");
      t.setDaemon(true);
      return t;
    }
  });
}
