// Stands in for Realm Java 10 (io.realm.RealmQuery): in memory, see RealmStore.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * A query on the stored objects of one model class. Field names are the names of the model's
 * fields. Filters all apply; sort and distinct apply after them, in the order they were called.
 */
public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<Predicate<Object>> filters = new ArrayList<>();
    private final List<UnaryOperator<List<E>>> orderings = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, it -> Objects.equals(it, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return filter(fieldName, it -> Objects.equals(it, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, it -> Objects.equals(it, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return filter(fieldName, it -> !Objects.equals(it, value));
    }

    /** Nulls come first in ascending order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(clazz, fieldName);
        Comparator<E> order = Comparator.comparing(
                row -> (Comparable) RealmStore.get(field, row), Comparator.nullsFirst(Comparator.naturalOrder()));
        Comparator<E> sorted = sortOrder == Sort.DESCENDING ? order.reversed() : order;
        orderings.add(rows -> {
            List<E> copy = new ArrayList<>(rows);
            copy.sort(sorted);
            return copy;
        });
        return this;
    }

    /** Keeps the first row of each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        orderings.add(rows -> {
            Set<Object> seen = new HashSet<>();
            List<E> kept = new ArrayList<>();
            for (E row : rows) {
                if (seen.add(RealmStore.get(field, row))) kept.add(row);
            }
            return kept;
        });
        return this;
    }

    /** The smallest non-null value of the field among the rows, or null when there is none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Number min(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        Comparable min = null;
        for (E row : evaluate()) {
            Comparable value = (Comparable) RealmStore.get(field, row);
            if (value != null && (min == null || value.compareTo(min) < 0)) min = value;
        }
        return (Number) min;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (Object row : RealmStore.STORE.rows(clazz)) {
            if (filters.stream().allMatch(it -> it.test(row))) rows.add((E) row);
        }
        for (UnaryOperator<List<E>> ordering : orderings) {
            rows = ordering.apply(rows);
        }
        return rows;
    }

    private RealmQuery<E> filter(String fieldName, Predicate<Object> test) {
        Field field = RealmStore.field(clazz, fieldName);
        filters.add(row -> test.test(RealmStore.get(field, row)));
        return this;
    }
}
