/*
 * Stateless reflection helpers: one reads a type argument from the class's direct generic
 * superclass, the other picks declared fields by name.
 */
package com.obvadex.library.common.utility.reflect

import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object ReflectHelper {

    /**
     * 某个类上实际泛型类型
     */
    fun getClassTypeArgument(clazz: Class<*>, position: Int): Type? {
        val type = clazz.genericSuperclass
        if (type is ParameterizedType) {
            // For class A : B<String, Int>, position 1 yields Int; position must lie within the
            // argument count.
            return type.actualTypeArguments[position]
        }
        return null
    }

    /**
     * 类中合适的Field
     */
    fun findFields(clazz: Class<*>, fieldName: String): List<Field>? {
        val fields = clazz.declaredFields
        return fields.filter { fieldName == it.name }
    }
}
