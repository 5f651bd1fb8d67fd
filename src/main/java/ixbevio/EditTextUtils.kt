/*
 * Forwards the full EditText text to a string callback after every change, leaving the other two
 * hooks empty.
 */
package ixbevio

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

object EditTextUtils {
    /**
     * Each call adds another watcher, and earlier ones stay attached and keep firing.
     */
    fun setOnTextChanged(editText: EditText,onTextChanged:OnTextChanged){
        editText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                onTextChanged.invoke(editable.toString())
            }
        })
    }
}
