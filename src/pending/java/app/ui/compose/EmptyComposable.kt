package app.ui.compose

import androidx.compose.runtime.Composer

// Composable lambda that only opens and closes an empty replace group.
object EmptyComposable : (Composer, Int) -> Unit {
    /**
     * Still opens a group, so this call keeps its slot position.
     */
    override fun invoke(composer: Composer, changed: Int) {
        composer.startReplaceGroup(706007423)
        composer.endReplaceGroup()
    }
}
