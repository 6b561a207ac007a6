/*
 * Builds each view model by reflection through its public constructor that takes a single
 * IAppComponent, and throws if the view model class has no such constructor.
 */
package com.obvadex.library.common.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obvadex.library.common.app.IAppComponent

class ViewModelFactory(private val appComponent: IAppComponent) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val constructor = modelClass.getConstructor(IAppComponent::class.java)
        return constructor.newInstance(appComponent)
    }
}
