/*
 * Ties the RecordSyncManager listener for a context to that context's lifecycle.
 */
package ixbevio

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context

class ContextLifecycleObserver(private val context: Context) : LifecycleObserver{

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Runs on ON_DESTROY and drops this context's entry, so the singleton map no longer holds
        // the destroyed context.
        RecordSyncManager.removeContext(context)
    }



}
