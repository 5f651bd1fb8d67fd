package com.evledex.asrsdk.utils.ast.view

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/**
 * 记录列表的搜索输入框。
 */
class SearchView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
