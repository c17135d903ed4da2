package delegates

/** The searchable list loader under the name the doctor's specialization picker gives it. */
typealias ListDelegateBase<T, V> = listing.ListDelegateBase<T, V>
