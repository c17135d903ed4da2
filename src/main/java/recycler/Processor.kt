package recycler

import android.content.Context

/**
 * A list adapter whose rows can be picked: [selectedItems] holds the picked rows' models by id,
 * handed over by the screen that keeps them across recreation.
 */
abstract class Processor<T, R>(context: Context, callbacks: AdapterCallbacks<R>?) : BaseRecyclerAdapter<T, R>(context, callbacks) {
    var selectedItems: HashMap<Long, R> = hashMapOf()
}
