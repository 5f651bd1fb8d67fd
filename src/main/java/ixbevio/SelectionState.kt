/*
 * Holds mutable tags, a title and a summary, each starting empty.
 */
package ixbevio

class SelectionState {
    internal val tags = ArrayList<String>()
    var title: String = ""
    var summary = ""
}
