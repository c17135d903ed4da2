/*
 * Joins the entry list data source with the medical data id setter.
 */
package pelneza

import me.ondoc.data.models.StringStringMapEntry
import garnezo.MedDataIdSetter
import mvp.ListDataSource

interface TagProvider<View : PelneZaView> : ListDataSource<StringStringMapEntry, View>, MedDataIdSetter
