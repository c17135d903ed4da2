package resultcodes

import app.fragment.base.updateSizeMin

/** The result a screen gives when it changed its record (the list below reloads): app.fragment.base's update size. */
fun getUpdateSize(): Int = updateSizeMin.value
