package ixbevio

/**
 * Volume samples with their maximum and a read index starting at 0.
 */
class VolumeData(var maxVolume: Float, var volumes: MutableList<Float>) {
    var index: Int = 0
}
