package com.obvadex.library.common.lifcycle.event

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData for one-off events (toast, loading, page state): each value set is delivered once, so
 * an observer that subscribes again later, e.g. after a configuration change, does not get it
 * again. With several observers, only the first to receive the value gets it.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * True from a set until the value has been delivered.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    /**
     * postValue ends up here on the main thread as well.
     */
    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
