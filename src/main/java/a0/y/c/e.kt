/*
 * Copies a collection into an array, sizing it from size but trusting the iterator for the real
 * count. Extra elements grow the array by about half each time. If fewer elements arrive, a trims
 * the copy, and b writes a null after the last element of a caller array that was filled in place.
 */
@file:JvmName("e")

package a0.y.c

@JvmField
val a = emptyArray<Any?>()

fun Collection<*>.a(): Array<Any?> {
    val size = size
    if (size == 0) {
        return a
    }
    val it = iterator()
    if (!it.hasNext()) {
        return a
    }
    var firstPortion = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        firstPortion[i++] = it.next()
        if (i >= firstPortion.size) {
            if (!it.hasNext()) return firstPortion
            // The array grows by half, rounded up: i = 4 gives (13 ushr 1) = 6. If that result
            // overflows and is not above i, the size jumps to the fixed cap. Once i has already
            // reached the cap, OutOfMemoryError is thrown instead.
            val newCapacity = (i * 3 + 1).ushr(1)
            val newSize = if (newCapacity > i) newCapacity else if (i < 2147483645) 2147483645 else throw OutOfMemoryError()
            firstPortion = firstPortion.copyOf(newSize)
        } else if (!it.hasNext()) {
            return firstPortion.copyOf(i)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.b(os: Array<T>): Array<T> {
    val size = size
    if (size == 0) {
        if (os.isNotEmpty())
            os[0] = null as T
        return os
    }
    val it = iterator()
    if (!it.hasNext()) {
        if (os.isNotEmpty())
            os[0] = null as T
        return os
    }
    // Fills os in place when it is large enough; otherwise allocates a new array with the same
    // component type as os.
    var firstPortion = if (size <= os.size)
        os
    else
        java.lang.reflect.Array.newInstance(os.javaClass.componentType, size) as Array<T>
    var i = 0
    while (true) {
        firstPortion[i++] = it.next() as T
        if (i >= firstPortion.size) {
            if (!it.hasNext()) return firstPortion
            val newCapacity = (i * 3 + 1).ushr(1)
            val newSize = if (newCapacity > i) newCapacity else if (i < 2147483645) 2147483645 else throw OutOfMemoryError()
            firstPortion = firstPortion.copyOf(newSize) as Array<T>
        } else if (!it.hasNext()) {
            if (firstPortion == os) {
                os[i] = null as T // null-terminate
            } else {
                @Suppress("UNCHECKED_CAST")
                return firstPortion.copyOf(i) as Array<T>
            }
            return os
        }
    }
}
