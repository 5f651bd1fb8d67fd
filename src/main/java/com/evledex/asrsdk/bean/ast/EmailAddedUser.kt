/*
 * Mutable user record with optional email; validState defaults to zero.
 */
package com.evledex.asrsdk.bean.ast

class EmailAddedUser(var id: String, var email: String?, var cropName: String?,var validState: Int=0) {

}
