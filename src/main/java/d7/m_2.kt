package d7

import androidx.transition.Slide

/** Minified name of AndroidX Transition's Slide. */
typealias m_2 = Slide
