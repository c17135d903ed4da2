package mvp

/** Makes the values of type [T] (a presenter's view). */
interface Factory<T>
