package searchkit

import app.search.putSpecializationTriple as putTriple

/** Puts the picked specialization (id, title, its codes; none for null) into a filter diff. */
fun HashMap<String, Any>.putSpecializationTriple(value: Triple<Long, String, List<String>?>): HashMap<String, Any> =
    putTriple(Triple(value.first, value.second, value.third.orEmpty()))
