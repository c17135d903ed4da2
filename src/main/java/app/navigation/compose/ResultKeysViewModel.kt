/*
 * ViewModel holding a list of result keys, so the list survives configuration changes.
 */
package app.navigation.compose

import androidx.lifecycle.ViewModel

class ResultKeysViewModel : ViewModel() {
    var resultKeys: List<Long> = emptyList()
}
