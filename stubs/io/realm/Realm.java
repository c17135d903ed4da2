// Stands in for Realm Java 10 (io.realm.Realm): a handle to the in-memory store of RealmStore.
package io.realm;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A handle to the one process-wide store. Writes need an open write transaction, which belongs to
 * the thread that began it; other threads wait for it in beginTransaction.
 */
public class Realm implements Closeable {

    private final RealmStore store = RealmStore.STORE;
    private final Thread thread = Thread.currentThread();
    private boolean closed;

    private Realm() {
        store.opened(thread);
    }

    /** The default database lives in the app's files directory. */
    public static void init(android.content.Context context) {
        RealmStore.open(context.getFilesDir().getPath());
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void beginTransaction() {
        store.begin();
    }

    /** Keeps the writes and then calls the listeners whose objects or results changed. */
    public void commitTransaction() {
        store.commit();
    }

    /** Puts back everything the transaction changed. */
    public void cancelTransaction() {
        store.cancel();
    }

    public boolean isInTransaction() {
        return store.isInTransaction();
    }

    /** Runs transaction in a write transaction: committed when it returns, cancelled when it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable error) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw error;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return store.create(clazz);
    }

    /** Stores a copy of object and of the models it links to; returns the stored copy. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        store.checkInTransaction();
        return (E) store.copy(object, true, false, new IdentityHashMap<>());
    }

    /** Like copyToRealm, but an object whose primary key is stored is updated instead. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        store.checkInTransaction();
        if (RealmStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return (E) store.copy(object, true, true, new IdentityHashMap<>());
    }

    /** An unmanaged copy of a stored object, with copies of the models and lists it links to. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        return (E) store.copy(object, false, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            store.closed(thread);
        }
    }

    /** The work of executeTransaction. */
    public interface Transaction {

        void execute(Realm realm);
    }
}
