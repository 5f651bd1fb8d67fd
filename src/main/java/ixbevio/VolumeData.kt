/*
 * Holds a peak volume, a mutable volume list and an index starting at zero.
 */
package ixbevio

class VolumeData(@JvmField var maxVolume: Float, @JvmField var volumes: MutableList<Float>) {
    @JvmField var index: Int = 0
}
