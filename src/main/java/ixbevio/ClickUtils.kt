/*
 * Wraps view and adapter click listeners so that a handler runs only when more than 1000 ms have
 * passed since the previous click. It also adapts a TextWatcher to a plain string callback.
 */
package ixbevio

import android.text.Editable
import android.text.TextWatcher
import android.view.View

object ClickUtils {
fun setSafeClickListener(view: View, onClick: View.() -> Unit) {
    // Each listener captures its own timestamp, and it is updated on every click, even a
    // suppressed one. Clicks at 0, 600 and 1400 ms therefore run only the first, because 1400 -
    // 600 = 800.
    var lastClickTime = 0L
    view.setOnClickListener {
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            onClick(view)
        }
        lastClickTime = System.currentTimeMillis()
    }
}

/**
 * The item-click variants use the same rule and ignore the adapter argument passed to the
 * listener.
 */
fun setSafeItemClickListener(adapter: BaseAdapter2<*, *>, onClick: (View,Int) -> Unit) {
    var lastClickTime = 0L
    adapter.setOnItemClickListener { _, v, position ->
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            onClick(v,position)
        }
        lastClickTime = System.currentTimeMillis()
    }
}

fun setSafeItemLongClickListener(adapter: BaseAdapter2<*, *>, onClick: (View,Int) -> Unit) {
    var lastClickTime = 0L
    adapter.setOnItemLongClickListener { _, v, position ->
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            onClick(v,position)
        }
        lastClickTime = System.currentTimeMillis()
    }
}

class OnTextChangedWatcher(private val watcher: OnTextChanged) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Only the final text is forwarded.
     */
    override fun afterTextChanged(s: Editable?) {
        // A null Editable yields the text "null", because Kotlin's toString on a nullable value
        // handles null.
        watcher.invoke(s.toString())
    }
}
}

typealias OnTextChanged = (String) -> Unit
