/*
 * A hot word with mutable state and focus flags.
 */
package ixbevio

data class HotWordBean(var word: String) {
    var state: Int = 0
    var hasFocus: Boolean = false

    /**
     * state and hasFocus live in the class body, which data-class equality ignores, so this
     * override and hashCode include them explicitly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HotWordBean) return false
        if (word != other.word) return false
        if (state != other.state) return false
        if (hasFocus != other.hasFocus) return false
        return true
    }

    override fun hashCode(): Int {
        return (word.hashCode() * 31 + state) * 31 + if (hasFocus) 1 else 0
    }

    override fun toString(): String {
        return "HotWordBean(word=$word, state=$state, hasFocus=$hasFocus)"
    }
}
