package zenrevo

import me.ondoc.patient.data.models.vm.ZenreVoViewModel
import recycler.AdapterItemCallbacks

/**
 * Row callbacks for treatment plan lists, typed to ZenreVoViewModel. The fragments and
 * the adapter implement it.
 */
interface ZenreVoCallbacks: AdapterItemCallbacks<ZenreVoViewModel>
