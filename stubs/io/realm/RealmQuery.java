// Stands for io.realm.RealmQuery (Realm Java): conditions, sort order and limit over the stored
// objects of one model class, run by findAll, findFirst or count.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

/**
 * Keeps each condition as a predicate on a field read through Realm.get, and findAll filters the
 * store's objects with all of them, then sorts and trims to the limit. Its results are a fixed
 * list taken at call time, unlike Realm's, which stay live and update as the Realm changes.
 */
public class RealmQuery<E extends RealmObject> {

  private final Realm realm;
  private final Class<E> clazz;
  private final List<Predicate<Object>> conditions = new ArrayList<>();
  private Comparator<Object> order;
  private long limit = -1;

  RealmQuery(Realm realm, Class<E> clazz) {
    this.realm = realm;
    this.clazz = clazz;
  }

  public RealmQuery<E> equalTo(String fieldName, String value) {
    conditions.add(o -> Objects.equals(Realm.get(o, fieldName), value));
    return this;
  }

  public RealmQuery<E> equalTo(String fieldName, Integer value) {
    conditions.add(o -> compare(Realm.get(o, fieldName), value, c -> c == 0));
    return this;
  }

  public RealmQuery<E> contains(String fieldName, String value, Case casing) {
    conditions.add(o -> {
      Object fieldValue = Realm.get(o, fieldName);
      if (fieldValue == null) return false;
      if (casing == Case.INSENSITIVE) {
        return fieldValue.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
      }
      return fieldValue.toString().contains(value);
    });
    return this;
  }

  public RealmQuery<E> greaterThan(String fieldName, long value) {
    conditions.add(o -> compare(Realm.get(o, fieldName), value, c -> c > 0));
    return this;
  }

  public RealmQuery<E> lessThan(String fieldName, long value) {
    conditions.add(o -> compare(Realm.get(o, fieldName), value, c -> c < 0));
    return this;
  }

  public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
    order = comparator(fieldName, sortOrder);
    return this;
  }

  public RealmQuery<E> limit(long limit) {
    this.limit = limit;
    return this;
  }

  public RealmResults<E> findAll() {
    List<E> rows = realm.store.select(clazz, o -> conditions.stream().allMatch(c -> c.test(o)));
    if (order != null) rows.sort(order);
    if (limit >= 0 && rows.size() > limit) rows = new ArrayList<>(rows.subList(0, (int) limit));
    return new RealmResults<>(rows);
  }

  /** Runs at once: the results are complete when returned. */
  public RealmResults<E> findAllAsync() {
    return findAll();
  }

  public E findFirst() {
    RealmResults<E> results = findAll();
    return results.isEmpty() ? null : results.get(0);
  }

  public long count() {
    return findAll().size();
  }

  /** Orders by one field; nulls come first in ascending order. */
  static Comparator<Object> comparator(String fieldName, Sort sortOrder) {
    Comparator<Object> ascending = (a, b) -> {
      Object x = Realm.get(a, fieldName);
      Object y = Realm.get(b, fieldName);
      if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
      if (x instanceof Number) return compareNumbers((Number) x, (Number) y);
      @SuppressWarnings("unchecked") Comparable<Object> comparable = (Comparable<Object>) x;
      return comparable.compareTo(y);
    };
    return sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
  }

  /** A null on either side matches no comparison. */
  private static boolean compare(Object fieldValue, Number value, IntPredicate test) {
    return fieldValue instanceof Number && value != null && test.test(compareNumbers((Number) fieldValue, value));
  }

  private static int compareNumbers(Number a, Number b) {
    if (a instanceof Double || a instanceof Float) return Double.compare(a.doubleValue(), b.doubleValue());
    return Long.compare(a.longValue(), b.longValue());
  }
}
