package tooth

import me.ondoc.data.models.ToothModel

/** Told which tooth of a chart was tapped. */
interface ToothClickHandler {
    fun onToothSelected(toothModel: ToothModel)
}
