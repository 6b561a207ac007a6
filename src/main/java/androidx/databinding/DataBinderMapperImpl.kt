package androidx.databinding

/**
 * What the data-binding compiler generates for the application: the mapper DataBindingUtil
 * creates, merging the library's own mapper.
 */
class DataBinderMapperImpl : MergedDataBinderMapper() {
    init {
        addMapper(com.obvadex.library.common.DataBinderMapperImpl())
    }
}
