/*
 * Wraps a lambda as an androidx Observer whose equality and hash follow the wrapped lambda, so two
 * wrappers of one function count as the same observer.
 */
package app.auth.password

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit): Observer<Any?>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function


    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

}
