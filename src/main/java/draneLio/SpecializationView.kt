package draneLio

import me.ondoc.data.models.SpecializationModel
import presentation.ItemsView

/**
 * Item list view whose items are SpecializationModel entries.
 */
interface SpecializationView : ItemsView<SpecializationModel>
