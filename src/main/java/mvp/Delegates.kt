package mvp

/**
 * The presenters [presenter] holds in its fields (its delegates), in declaration order. A screen
 * binds them with the presenter, so each reaches the view.
 */
fun delegatesOf(presenter: Any): List<PresenterView<*>> {
    val fields = generateSequence<Class<*>>(presenter.javaClass) { it.superclass }
        .takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { PresenterView::class.java.isAssignableFrom(it.type) }
    return fields.mapNotNull { field ->
        field.isAccessible = true
        field.get(presenter) as PresenterView<*>?
    }.filter { it !== presenter }.distinct().toList()
}
