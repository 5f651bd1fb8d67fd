/*
 * Holds one navigation entry; its type is what a selection reports.
 */
package ixbevio

class NavItem(
    private val userId: Int,
    val userName: String,
    var status: Int,
    val type: Int
)
