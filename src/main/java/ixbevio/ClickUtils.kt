package ixbevio

import android.text.Editable
import android.text.TextWatcher
import android.view.View

fun View.setSafeClickListener(onClick: View.() -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        // Clicks within 1000 ms of the previous one are ignored. Every click restarts the window,
        // so steady fast tapping never fires.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            onClick(this)
        }
        lastClickTime = System.currentTimeMillis()
    }
}

/**
 * This uses the same 1000 ms window, tracked separately for each listener installed.
 */
fun BaseAdapter2<*, *>.setSafeItemClickListener(onClick: (View,Int) -> Unit) {
    var lastClickTime = 0L
    setOnItemClickListener { _, v, position ->
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            onClick(v,position)
        }
        lastClickTime = System.currentTimeMillis()
    }
}

fun BaseAdapter2<*, *>.setSafeItemLongClickListener(onClick: (View,Int) -> Unit) {
    var lastClickTime = 0L
    setOnItemLongClickListener { _, v, position ->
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
     * Only the final text is forwarded, and a null Editable gives null.
     */
    override fun afterTextChanged(s: Editable?) {
        watcher.invoke(s?.toString())
    }
}
