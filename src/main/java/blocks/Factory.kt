package blocks

/** Makes the blocks of type [T] a screen shows. */
interface Factory<T>
