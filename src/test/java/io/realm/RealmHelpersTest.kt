/*
 * Exercises Realm helpers through a test model, HelperNote, whose companion gives its class and is
 * used for findOrCreate and findById. The first test commits a write through one handle and reads
 * it back through another. The second checks that a cancelled transaction is rolled back. The
 * third checks that a results change listener fires only at commit.
 */
package io.realm

import io.realm.annotations.PrimaryKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class RealmHelpersTest {

    open class HelperNote : RealmObject(), v_2 {
        @PrimaryKey
        override var id: Long = -1
        open var text: String? = null

        companion object : u_2<HelperNote> {
            override val clazz = HelperNote::class.java
        }
    }

    @Test
    fun committedWriteIsReadBackThroughAnotherHandle() {
        f1_2.b().use { realm ->
            realm.beginTransaction()
            HelperNote.findOrCreate(realm, 101).text = "kept"
            realm.commitTransaction()
        }
        defaultRealm().use { realm -> assertEquals("kept", HelperNote.findById(realm, 101)?.text) }
    }

    @Test
    fun cancelledTransactionIsRolledBack() {
        defaultRealm().use { realm ->
            realm.beginTransaction()
            HelperNote.findOrCreate(realm, 201).text = "before"
            realm.commitTransaction()

            realm.beginTransaction()
            HelperNote.findOrCreate(realm, 201).text = "changed"
            HelperNote.findOrCreate(realm, 202)
            // Cancelling discards both the change to 201 and the creation of 202 made since
            // beginTransaction, so 201 keeps its committed text.
            realm.cancelTransaction()

            assertFalse(realm.isInTransaction)
            assertEquals("before", HelperNote.findById(realm, 201)?.text)
            assertNull(HelperNote.findById(realm, 202))
        }
    }

    @Test
    fun listenerFiresAfterCommit() {
        val lazyRealm = f1_2.c()
        val realm = lazyRealm.value
        val results = realm.where(HelperNote.clazz).equalTo("text", "listened").findAll()
        var calls = 0
        // The listener isn't called for changes inside the open transaction, so calls stays 0
        // until commitTransaction.
        results.addChangeListener(RealmChangeListener { calls++ })

        realm.beginTransaction()
        HelperNote.findOrCreate(realm, 301).text = "listened"
        assertEquals(0, calls)
        realm.commitTransaction()

        assertEquals(1, calls)
        // The live results now hold the committed note, because its text matches the query's
        // filter.
        assertEquals(listOf(301L), results.map { it.id })
        // This handle is closed by hand because it isn't opened inside use.
        realm.close()
    }
}
