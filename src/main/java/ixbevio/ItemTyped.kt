package ixbevio

/**
 * Lets list items report a view-type code to adapters that use several row layouts.
 * Kotlin items override the property; Java items implement getItemType().
 */
interface ItemTyped {
    val itemType: Int
}
