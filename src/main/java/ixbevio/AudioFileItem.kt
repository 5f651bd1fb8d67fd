/*
 * Wraps a local audio file as a list item that reports item type 2.
 */
package ixbevio

class AudioFileItem : ItemTyped {
    override val itemType: Int
        get() = 2

    lateinit var audioFile: LocalFile
}
