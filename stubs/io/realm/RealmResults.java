// Stands for io.realm.RealmResults (Realm Java): the objects a query found, in its order. The
// objects are the managed ones, so changing them inside a transaction changes what is stored.
package io.realm;

import io.reactivex.Flowable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

  private final List<E> rows;

  RealmResults(List<E> rows) {
    this.rows = rows;
  }

  @Override
  public E get(int location) {
    return rows.get(location);
  }

  @Override
  public int size() {
    return rows.size();
  }

  public RealmResults<E> sort(String fieldName) {
    List<E> sorted = new ArrayList<>(rows);
    sorted.sort(RealmQuery.comparator(fieldName, Sort.ASCENDING));
    return new RealmResults<>(sorted);
  }

  /** Emits these results once. */
  public Flowable<RealmResults<E>> asFlowable() {
    return Flowable.just(this);
  }
}
