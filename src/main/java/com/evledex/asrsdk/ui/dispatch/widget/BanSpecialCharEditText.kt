/*
 * EditText whose input filter strips the characters <, > and & from any inserted text and shows a
 * toast naming them. A further UnsupportedCharFilter is chained after it.
 */
package com.evledex.asrsdk.ui.dispatch.widget

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.text.InputFilter
import android.util.AttributeSet
import ixbevio.ToastUtil
import ixbevio.UnsupportedCharFilter

/**
 * Description: 添加特殊字符屏蔽的EditText
 */
class BanSpecialCharEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs, android.R.attr.editTextStyle) {

  // 屏蔽 < > &
  private val defaultBanSpecialChars = arrayListOf("<", ">", "&")

  init {
    val filter = InputFilter { source, start, end, dest, dstart, dend ->

      val contains = defaultBanSpecialChars.any {
        // Matching is case-sensitive and checks the whole source sequence for each banned string.
        source.contains(it, false)
      }

      if (contains) {
        ToastUtil.showToast("不能输入 ${getDisplayBanSpecialChars()} 特殊符号")
        source.toString().let {
          // The stripped string is returned as the replacement, so the banned characters never
          // reach the field.
          removeBanSpecialChars(it)
        }
      } else {
        // Clean input is returned unchanged.
        source
      }
    }
    // Appending keeps any filters set from XML attributes, such as maxLength.
    filters = filters + arrayOf<InputFilter>(filter, UnsupportedCharFilter())
  }

  private fun removeBanSpecialChars(source: String): String {
    var newStr = source
    defaultBanSpecialChars.forEach {
      newStr = newStr.replace(it, "", false)
    }
    return newStr
  }

  private fun getDisplayBanSpecialChars(): String {
    return defaultBanSpecialChars.toString().run {
      // The list's toString gives "[<, >, &]" (9 chars), and substring(1, 8) drops the brackets to
      // give "<, >, &" for the toast.
      substring(1, length - 1)
    }
  }
}
