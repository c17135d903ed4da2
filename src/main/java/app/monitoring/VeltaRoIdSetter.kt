/*
 * Defines a contract that receives the id of the entry a presenter works on.
 */
package app.monitoring

interface VeltaRoIdSetter {

    fun setVeltaRoId(entryId: Long)
}
