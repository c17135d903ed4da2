/*
 * List view contract whose items are string-to-string map entries.
 */
package pelneza

import me.ondoc.data.models.StringStringMapEntry
import mvp.ListDataView

interface PelneZaView : ListDataView<StringStringMapEntry>
