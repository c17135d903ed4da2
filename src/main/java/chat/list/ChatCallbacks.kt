/*
 * Extends the generic adapter callbacks with message-hash taps, text sending and input clearing.
 */
package chat.list

import recycler.AdapterCallbacks

interface ChatCallbacks : AdapterCallbacks<Long> {
  fun onMessageHashTapped(messageHash: String)
  fun onTextSent(text: String)
  fun onInputCleared()
}
