package draneLio

import me.ondoc.data.models.SpecializationModel
import presentation.ListDataSource

/**
 * List data source contract for SpecializationModel items shown in a SpecializationView.
 */
interface SpecializationContract<V : SpecializationView> : ListDataSource<SpecializationModel, V>
