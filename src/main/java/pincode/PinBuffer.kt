/*
 * Holds up to four PIN characters in entry order. add ignores null symbols and anything past the
 * fourth, and matches compares two buffers only when both are full.
 */
package pincode

class PinBuffer {
    private var size = 0
    private val buffer: Array<Char?> = arrayOfNulls(4)

    fun add(symbol: Char?): Int {
        if (size < buffer.size && symbol != null) {
            buffer[size] = symbol
            size++
        }
        return size
    }

    fun clear() {
        for (i in buffer.indices) {
            buffer[i] = null
            size = 0
        }
    }

    fun getSize(): Int {
        return size
    }

    fun getPin(): String {
        return buffer.joinToString("")
    }

    fun isFull(): Boolean {
        return size == 4
    }

    fun matches(another: PinBuffer): Boolean {
        // Compares all four slots position by position.
        return this.isFull() && another.isFull() && buffer.indices.all { buffer[it] == another.buffer[it] }
    }
}
