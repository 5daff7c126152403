// Part of the stand-in for the Niagara station runtime (see README): evaluates the BQL of alarm and history ords.
package javax.baja.naming;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.collection.BRecord;
import javax.baja.collection.BRecordTable;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;

import com.tridium.history.BHistory;

/**
 * select [top N] * | field from [name] [where cond] [order by field [asc|desc]], where cond has
 * field = | != | >= | <= | > | < 'literal', and, or and parentheses. A literal is SlotPath-unescaped
 * once; against a time it is read as an ISO time. Alarm queries read every alarm record; history
 * queries read the history whose escaped id is the name.
 */
final class Bql
{
  static BRecordTable query(String bql, boolean alarm)
  {
    Bql q = new Bql(bql);
    q.expect("select");
    int top = Integer.MAX_VALUE;
    if (q.peek("top")) { q.next(); top = Integer.parseInt(q.next()); }
    q.next();
    q.expect("from");
    String name = q.pos < q.tokens.size() && !q.peek("where") && !q.peek("order") ? q.next() : "";

    String[] columns;
    List rows;
    if (alarm)
    {
      columns = BAlarmRecord.FIELDS;
      rows = ((BAlarmService)Sys.getService(BAlarmService.TYPE)).getAlarmDb().getRecords();
    }
    else
    {
      BHistory history = history(SlotPath.unescape(name));
      columns = history.getColumns();
      rows = history.getRecords();
    }

    if (q.peek("where"))
    {
      q.next();
      Predicate cond = q.or();
      List kept = new ArrayList();
      for (int i = 0; i < rows.size(); i++) if (cond.test(rows.get(i))) kept.add(rows.get(i));
      rows = kept;
    }
    if (q.peek("order"))
    {
      q.next();
      q.expect("by");
      final String field = q.next();
      final int sign = q.peek("desc") ? -1 : 1;
      Collections.sort(rows, new Comparator()
      {
        public int compare(Object a, Object b)
        {
          return sign * ((Comparable)((BRecord)a).get(field)).compareTo(((BRecord)b).get(field));
        }
      });
    }
    return new BRecordTable(columns, rows.size() > top ? new ArrayList(rows.subList(0, top)) : rows);
  }

  /** The history of that id (/station/name), or UnresolvedException. */
  static BHistory history(String id)
  {
    BHistory history = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getHistory(BHistoryId.make(id));
    if (history == null) throw new UnresolvedException("history:" + id);
    return history;
  }

  private Bql(String s)
  {
    int i = 0;
    while (i < s.length())
    {
      char c = s.charAt(i);
      int j = i + 1;
      if (Character.isWhitespace(c)) { i++; continue; }
      if (c == '\'') j = s.indexOf('\'', i + 1) + 1;
      else if ("<>!".indexOf(c) >= 0 && j < s.length() && s.charAt(j) == '=') j++;
      else if (Character.isLetterOrDigit(c) || c == '_' || c == '$')
        while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || "_$.".indexOf(s.charAt(j)) >= 0)) j++;
      tokens.add(s.substring(i, j));
      i = j;
    }
  }

  private Predicate or()
  {
    Predicate p = and();
    while (peek("or")) { next(); p = p.or(and()); }
    return p;
  }

  private Predicate and()
  {
    Predicate p = primary();
    while (peek("and")) { next(); p = p.and(primary()); }
    return p;
  }

  private Predicate primary()
  {
    if (peek("("))
    {
      next();
      Predicate p = or();
      expect(")");
      return p;
    }
    final String field = next();
    final String op = next();
    String token = next();
    final String literal = SlotPath.unescape(token.substring(1, token.length() - 1));
    return new Predicate()
    {
      public boolean test(Object record)
      {
        Object v = ((BRecord)record).get(field);
        int c;
        // Values other than times are compared here as their text, so 10 sorts before 9, unlike
        // Niagara BQL, which compares numbers as numbers.
        try { c = v instanceof BAbsTime ? ((BAbsTime)v).compareTo(BAbsTime.make(literal)) : String.valueOf(v).compareTo(literal); }
        catch (IOException e) { throw new IllegalArgumentException(e.getMessage()); }
        if (op.equals("=")) return c == 0;
        if (op.equals("!=")) return c != 0;
        if (op.equals(">=")) return c >= 0;
        if (op.equals("<=")) return c <= 0;
        return op.equals(">") ? c > 0 : c < 0;
      }
    };
  }

  private boolean peek(String word) { return pos < tokens.size() && ((String)tokens.get(pos)).equalsIgnoreCase(word); }

  private String next()
  {
    if (pos >= tokens.size()) throw new IllegalArgumentException("BQL ends early");
    return (String)tokens.get(pos++);
  }

  private void expect(String word)
  {
    if (!next().equalsIgnoreCase(word)) throw new IllegalArgumentException("BQL expects " + word + " at token " + pos);
  }

  private List tokens = new ArrayList();
  private int pos;
}
