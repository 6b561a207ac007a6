package androidx.databinding

/**
 * What the data-binding compiler generates for a project without binding adapters that need an
 * instance: an empty component interface.
 */
interface DataBindingComponent
