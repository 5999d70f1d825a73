/*
 * Divides two Ints as Floats, giving 0 instead of Infinity or NaN for a zero divisor.
 */
package com.elletra.basicmodule.utils

object ArithHelper {

    /**
     * 除法，结果为 Float；除数为 0 时返回 0
     */
    fun div(v1: Int, v2: Int): Float {
        if (v2 == 0) return 0f
        return v1.toFloat() / v2.toFloat()
    }
}
