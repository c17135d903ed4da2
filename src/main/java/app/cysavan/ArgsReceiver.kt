/*
 * Declares a contract for objects that receive named arguments through setArgs.
 */
package app.cysavan

import java.util.HashMap

interface ArgsReceiver {
    fun setArgs(args: HashMap<String, Any>)
}
