/*
 * Backs a list of editable hot-word rows, one HotWordBean per row, laid out below header rows.
 * convert binds each row's text, 1-based number, clear button, focus and keyboard handlers, and a
 * hint chosen from the bean's state. A single WordLengthWatcher per EditText, kept in the view's
 * tag, truncates overlong input, writes the text back into the bean and reports through onInput.
 * The two focus helpers share the focusRequested latch, so only one delayed focus request takes
 * effect.
 */
package ixbevio

import com.evledex.asrsdk.R
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

/**
 * 热词输入Item
 */
class HotWordInputItem(
    private val onNextClick: (View) -> Unit,
    private val onInput: (Boolean) -> Unit
) :
    BaseAdapter2<HotWordBean, ItemViewHolder>(R.layout.item_ast_suggest, null) {

    companion object {
        /**
         * Maps the bean's state code to a hint. 1 is the empty-content warning, shown only when
         * hasNext is true, so the last row never shows it. 2 and 3 always show their messages, and
         * any other code hides the view.
         */
        private fun updateHintText(hotWord: HotWordBean, view: TextView, hasNext: Boolean) {
            view.apply {
                when (hotWord.state) {
                    1 -> {
                        if (hasNext) {
                            visibility = View.VISIBLE
                            text = "*  热词内容不能为空"
                        } else visibility = View.GONE
                    }
                    2 -> {
                        visibility = View.VISIBLE
                        text = "*  我们之前已经收到了该词语，将尽快进行分析、优化"
                    }
                    3 -> {
                        visibility = View.VISIBLE
                        text = "*  请输入2个字及以上的热词"
                    }
                    else -> visibility = View.GONE
                }
            }
        }

        private fun updateViewState(view: View, enable: Boolean) {
            view.apply {
                isEnabled=enable
                isClickable=enable
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the row
                // does not shift when the button is toggled.
                visibility=if(enable) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * 热词输入变化时更新
     */
    private class WordLengthWatcher(private val text: EditText, private val hotWordInput: HotWordInputItem, private val helper: ItemViewHolder, private val clearView: View) :
        TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {
            var input = editable?.toString().toString()
            val index = CommonUtils.findOverlongIndex(input)
            // Only a positive index counts as a cut point. The listener is detached while the
            // shortened text is written back, so this callback does not fire again for its own
            // edit. The cursor is then moved to the end.
            if (index> 0) {
                input = input.substring(0, index)
                text.removeTextChangedListener(this)
                text.setText(input)
                text.setSelection(input.length)
                text.addTextChangedListener(this)
                ToastUtil.showToast("词语太长了，请简化或拆分词语")
            }
            // The edited text is written back into the bean at this row's position.
            // The add button is a header row, so the data index is the adapter position less the headers.
            val hotWord: HotWordBean = hotWordInput.getData()[helper.adapterPosition - hotWordInput.getHeaderLayoutCount()]
            hotWord.word=input
            // Any non-empty text reports true. False is reported only when the first data row is
            // emptied; emptying any other row reports nothing.
            if (input.isNotEmpty()) {
                hotWordInput.onInput(true)
            } else if (helper.adapterPosition - hotWordInput.getHeaderLayoutCount() == 0) {
                hotWordInput.onInput(false)
            }
            // With a single row the clear button stays hidden, matching convert; otherwise it
            // follows whether the row has text.
            if(hotWordInput.getData().size>1) {
                if (TextUtils.isEmpty(input)) {
                    updateViewState(clearView,false)
                }else{
                    updateViewState(clearView,true)
                }
            }
        }
    }
    val wordSet= HashMap<String,Boolean>()

    var focusPending=false
    var focusRequested = false

    override fun convert(helper: ItemViewHolder, item: HotWordBean) {
        helper.setText(R.id.et_content, item.word)
        // Row numbers are 1-based data indexes. With one header, adapter position 1 shows "1".
        helper.setText(R.id.tv_num, (helper.adapterPosition - getHeaderLayoutCount() + 1).toString())
        helper.addOnClickListeners(R.id.iv_clear)
        val view = helper.findView<View>(R.id.iv_clear)
        val tvAlreadyAdded = helper.findView<TextView>(R.id.tv_already_added)
        val etContent = helper.findView<EditText>(R.id.et_content)
        //添加输入过滤
        etContent.filters = arrayOf(
            InputFilters.noSymbolFilter(),
            InputFilters.noDigitFilter(),
            UnsupportedCharFilter()
        )
        //设置输入监听
        var watcher: TextWatcher?=null
        // A recycled EditText already carries its watcher in the tag. That watcher is detached and
        // reused, and it is re-added below, so each field has exactly one watcher registered.
        if(etContent.tag==null || (etContent.tag!=null && etContent.tag !is TextWatcher)) {
            watcher=WordLengthWatcher(etContent,this, helper, view)
        }else {
            val o=etContent.tag as TextWatcher
            etContent.removeTextChangedListener(o)
            watcher=etContent.tag as TextWatcher
        }
        // When this is the only row, its clear button is hidden, and an empty row asks for focus
        // after 100 ms. With more rows, an empty row hides the button and asks for focus, and a
        // filled row shows it.
        if (getData().size == 1) {
            updateViewState(view,false)
            if (TextUtils.isEmpty(item.word)) {
                etContent.postDelayed({ focusInputWhenFirst(etContent) }, 100)
            }
        } else {
            if (!TextUtils.isEmpty(item.word)) {
                updateViewState(view,true)
            } else {
                updateViewState(view,false)
                etContent.postDelayed({ focusInputOnceAgain(etContent) }, 100)
            }
        }
        etContent.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                item.hasFocus = hasFocus
                // Records the row's adapter position, not its data index, on every focus change,
                // including focus loss.
                focusedPosition = helper.adapterPosition
            }
        //设置键盘监听
        etContent.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_NULL) {
                // IME_NULL comes with a key event, such as the Enter key. Only its key-up triggers
                // onNextClick, so one press advances once. Returning true consumes every editor
                // action.
                if (event.action == KeyEvent.ACTION_UP) {
                    onNextClick(v)
                }
            }
            true
        })
        etContent.addTextChangedListener(watcher)
        etContent.tag=watcher
        // For example, with one header and three rows, adapter position 3 gives index 2 = size -
        // 1, so that row is last and its empty-content hint is suppressed.
        if (helper.adapterPosition - getHeaderLayoutCount() == getData().size - 1) {
            updateHintText(item,tvAlreadyAdded,false)
        } else {
            updateHintText(item,tvAlreadyAdded,true)
        }
    }

    private fun focusInputOnceAgain(editText: EditText) {
        // Once focusRequested is set, neither helper requests focus again until something resets
        // the flag, so rebinding does not keep pulling focus.
        if(!editText.hasFocus() && !focusRequested) {
            editText.requestFocus()
            focusRequested=true
        }
    }

    private fun focusInputWhenFirst(editText: EditText) {
        if(!editText.hasFocus() && !focusRequested) {
            editText.requestFocus()
            focusRequested=true
        }
    }

    var focusedPosition = 0

}
