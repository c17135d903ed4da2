/*
 * Tagged MKB search component whose view shows suggestions.
 */
package garnezo

import hr0.Taggable

interface MkbSearchView<View : MkbSuggestionsView> : Taggable<View>
