/*
 * Binds one transcription record to a list row and keeps the list in step with single-record
 * updates. convert derives each row's views from the entity's recordType, voiceStatus, fileType
 * and proofreader/edit flags. Those views are the info line, content preview, title with an
 * optional "new" icon, action buttons, translate button state, type label and assignment line.
 * Steps run in order, and later ones override earlier ones for the same view. For example,
 * recordType 2 replaces the content text, and the global dispatch switch at the end can hide a
 * dispatch button shown earlier.
 */
package ixbevio

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity

/**
 * 转写记录列表单项
 */
class ConvertRecordItem(private val layoutResId: Int) : BaseAdapter2<ConvertRecordEntity, ItemViewHolder>(R.layout.item_ast_record) {

    private constructor() : this(0)

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size is applied
     * first. The other three sides are cleared to null.
     */
    private fun setLeftDrawable(view: TextView, resId: Int) {
        val drawable = context.resources.getDrawable(resId)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        view.setCompoundDrawables(drawable, null, null, null)
    }

    private val newIconDrawable by lazy {
        val drawable = context.getDrawable(R.drawable.ast_record_list_new)
        drawable?.let {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }
        drawable
    }

    /**
     * One span instance is created on first use and shared by every row that shows the "new" icon.
     */
    private val newIconSpan by lazy {
        CenteredImageSpan2(context, R.drawable.ast_record_list_new)
    }

    /**
     * Replaces the row with the same id, or puts the record first when no row matches.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItem(record: ConvertRecordEntity) {
        // Only the first row with a matching id is replaced. The adapter position adds
        // headerLayoutCount because header views sit before the data rows.
        val index = data.indexOfFirst { it.id == record.id }
        if (index != -1) {
            data[index] = record
            notifyItemChanged(index + headerLayoutCount)
        } else {
            data.add(0, record)
            // Inserting at position 0 shifts every later row, so the whole list is refreshed.
            notifyDataSetChanged()
        }
    }

    override fun convert(helper: ItemViewHolder, item: ConvertRecordEntity?) {
        // The cast throws when item is null, so convert needs a non-null record.
        val entity = item as ConvertRecordEntity
        val sb = StringBuilder()
        // recordType 3 shows a word count after the time; every other type shows voiceTime passed
        // through formatDuration.
        if (entity.recordType == 3) {
            sb.append(CommonUtils.formatTime(entity.createTime)).append(" | ").append(entity.numberOfWords).append("字")
        } else {
            sb.append(CommonUtils.formatTime(entity.createTime)).append(" | ").append(CommonUtils.formatDuration(entity.voiceTime.toInt()))
        }
        helper.setText(R.id.tv_record_info, sb.toString())
        if (entity.content.isNullOrEmpty()) {
            helper.setText(R.id.tv_content, "本记录无文字内容").setTextColor(R.id.tv_content, ContextCompat.getColor(context, R.color.color_gray_909ab2))
        } else {
            // Line breaks are stripped from the preview text; the empty case shows a gray
            // placeholder instead.
            helper.setText(R.id.tv_content, entity.content.replace("\n", ""))
                .setTextColor(R.id.tv_content, ContextCompat.getColor(context, R.color.color_gray_33))
        }
        var spannableString: SpannableStringBuilder
        if (entity.isNew) {
            // Three trailing spaces are appended and the span covers only the last one, replacing
            // it with the icon. For a 7-character name, the length is 10 and the span covers 9 to
            // 10.
            spannableString = SpannableStringBuilder("${entity.voiceName ?: ""}   ")
            spannableString.setSpan(newIconSpan, spannableString.length - 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spannableString = SpannableStringBuilder(entity.voiceName ?: "")
        }


        helper.setText(R.id.tv_record_title, spannableString)
        helper.addOnClickListeners(
            R.id.tv_rename,
            R.id.tv_dispatch,
            R.id.tv_import,
            R.id.tv_translate
        )
        val tvDispatch = helper.findView<TextView>(R.id.tv_dispatch)
        var typeStr: String
        var typeStrColor: Int
        // Hidden first; the recordType branches below decide whether it shows again.
        helper.setVisible(R.id.tv_dispatch, false)
        if (entity.recordType == 2) {
            typeStr = "还未完成转写"
            // For recordType 2 the preview keeps the content only when voiceStatus is 1 and
            // content exists. Otherwise it shows the fixed label. The text color set earlier
            // stays.
            typeStr =
                if (entity.voiceStatus == 1 && !entity.content.isNullOrEmpty()) entity.content else typeStr
            helper.setText(R.id.tv_content, typeStr)
        }

        val tvRename = helper.findView<TextView>(R.id.tv_rename)
        if (entity.isProofreader) {
            tvRename.visibility = View.GONE
        } else {
            tvRename.visibility = View.VISIBLE
        }

        //导入：文件转写、实时转写
        if (entity.recordType == 1) {
            //实时转写
            if (entity.isProofreader) {
                // For proofreader rows the dispatch button shows only while isStatusFlag is false,
                // and export is always hidden.
                helper.findView<TextView>(R.id.tv_dispatch).visibility =
                    if (entity.isStatusFlag) View.GONE else View.VISIBLE
                //协同编辑
                helper.findView<TextView>(R.id.tv_dispatch).text = "协同编辑"
                helper.setVisible(R.id.tv_import, false)
            } else {
                //可导
                helper.setVisible(
                    R.id.tv_import,
                    !(entity.content.isNullOrEmpty())
                ) //有文本的时候是可导出状态
                helper.findView<TextView>(R.id.tv_dispatch).text = "众包精校"
                // Inside this branch recordType is already 1, so visibility here depends only on
                // whether content exists.
                if (entity.recordType == 1) {
                    if (!(entity.content.isNullOrEmpty())) {
                        helper.findView<TextView>(R.id.tv_dispatch).visibility = View.VISIBLE
                    } else {
                        helper.findView<TextView>(R.id.tv_dispatch).visibility = View.GONE
                    }
                } else {
                    helper.findView<TextView>(R.id.tv_dispatch).visibility = View.GONE
                }
                setLeftDrawable(
                    helper.findView<TextView>(R.id.tv_dispatch),
                    R.drawable.ast_list_item_dispatch
                )
            }
        } else {
            // Non-realtime types never show dispatch; export still depends on content.
            helper.setVisible(R.id.tv_import, !(entity.content.isNullOrEmpty()))
            helper.findView<TextView>(R.id.tv_dispatch).visibility = View.GONE
        }

        //非实时转写
        val translateTV = helper.findView<TextView>(R.id.tv_translate)
        // The labeled block lets the first matching state return early, so later checks cannot
        // overwrite the button. The button shows only for recordType 2 with voiceStatus other than
        // 1; otherwise it is hidden.
        run<Unit> translate@{
            if (entity.recordType == 2 && entity.voiceStatus != 1) {
                if (entity.voiceStatus == 4 || entity.voiceStatus == 2) {
                    // fileType 0 with status 4 or 2 shows a disabled in-progress button.
                    if (entity.fileType == 0) {
                        //录音转写
                        translateTV.isEnabled = false
                        translateTV.text = "转写中"
                        translateTV.setTextColor(Color.parseColor("#666666"))
                        translateTV.visibility = View.VISIBLE
                        setLeftDrawable(translateTV, R.drawable.ast_audio_translate_disable_icon)
                        return@translate
                    } else if (entity.fileType == 1) {
                        // For fileType 1, status 4 keeps the button enabled and shows upload
                        // progress. Status 2 shows the disabled in-progress state.
                        if (entity.voiceStatus == 4) {
                            val id = entity.id
                            val parseRecordId = ConvertUploadManager.parseRecordId(id)
                            val task = parseRecordId?.toLong()?.let {
                                ConvertUploadManager.getTask(it)
                            }
                            // Progress is uploaded bytes as a whole percent of the total. For
                            // example, 512 of 2048 bytes gives 25 and the text "暂停25%". A record
                            // id that yields no task shows 0.
                            val progress =
                                if (task != null) (task.uploadedBytes * 100.0f / task.totalBytes).toInt() else 0
                            translateTV.isEnabled = true
                            translateTV.text = "暂停$progress%"
                            translateTV.setTextColor(Color.parseColor("#666666"))
                            translateTV.visibility = View.VISIBLE
                            setLeftDrawable(translateTV, R.drawable.ast_audio_translate_disable_icon)
                            return@translate
                        } else if (entity.voiceStatus == 2) {
                            //音频导入
                            translateTV.isEnabled = false
                            translateTV.text = "转写中"
                            translateTV.setTextColor(Color.parseColor("#666666"))
                            translateTV.visibility = View.VISIBLE
                            setLeftDrawable(translateTV, R.drawable.ast_audio_translate_disable_icon)
                            return@translate
                        }
                    }
                }
                // Reached with status 4 or 2 only when fileType is neither 0 nor 1, and gives the
                // same disabled state.
                if (entity.voiceStatus == 4 || entity.voiceStatus == 2) {
                    translateTV.isEnabled = false
                    translateTV.text = "转写中"
                    translateTV.setTextColor(Color.parseColor("#666666"))
                    translateTV.visibility = View.VISIBLE
                    setLeftDrawable(translateTV, R.drawable.ast_audio_translate_disable_icon)
                    return@translate
                }

                // Statuses 0, 5 and 3 make the button enabled with blue text and the active icon.
                if (entity.voiceStatus == 0 || entity.voiceStatus == 5 || entity.voiceStatus == 3) {
                    translateTV.isEnabled = true
                    translateTV.text = "转写"
                    translateTV.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_gray_467BFF
                        )
                    )
                    translateTV.visibility = View.VISIBLE
                    setLeftDrawable(translateTV, R.drawable.ast_audio_translate_icon)
                }
            } else {
                translateTV.visibility = View.GONE
            }
        }
        val dispatchTV = helper.findView<TextView>(R.id.tv_type)
        // The type label and color depend on recordType. Realtime rows switch their label when the
        // user is a proofreader. recordType 2 falls back to the fileType 0 look for any fileType
        // other than 1.
        if (entity.recordType == 1) {
            if (entity.isProofreader) {
                dispatchTV.text = "众包精校"
            } else {
                dispatchTV.text = "实时转写"
            }
            typeStrColor = Color.parseColor("#537BF6")
            dispatchTV.setTextColor(typeStrColor)
        } else if (entity.recordType == 2) {
            if (entity.fileType == 0) {
                dispatchTV.text = "录音转写"
                typeStrColor = Color.parseColor("#9DCF8F")
            } else if (entity.fileType == 1) {
                dispatchTV.text = "音频导入"
                typeStrColor = Color.parseColor("#9A9CEE")
            } else {
                dispatchTV.text = "录音转写"
                typeStrColor = Color.parseColor("#9DCF8F")
            }
            dispatchTV.setTextColor(typeStrColor)
        } else if (entity.recordType == 3) {
            typeStr = "语音速记"
            typeStrColor = Color.parseColor("#84C9F3")
            dispatchTV.text = typeStr
            dispatchTV.setTextColor(typeStrColor)
        }


        //协编任务显示
        val ext_tvOwner = helper.findView<TextView>(R.id.tvOwner)
        ext_tvOwner.visibility = View.VISIBLE
        // Proofreader rows show who assigned the task and its state. The owner name is colored
        // black and the state is colored by isStatusFlag.
        if (entity.isProofreader) {//分派任务提供协编
            val endStr =
                if (entity.isStatusFlag) "已完成" else "未完成"
            val color = if (entity.isStatusFlag) {
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.color_ast_dispatch_finished
                    )
                )
            } else ForegroundColorSpan(Color.parseColor("#467BFF"))
            val total = "由${entity.owner}分派的任务 $endStr"
            // indexOf finds the first occurrence, which is right after the one-character prefix.
            // For owner "AB" the black span covers 1 to 3.
            val index1 = total.indexOf(entity.owner)
            val index2 = total.indexOf(endStr)
            val building = SpannableString(total)
            building.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF000000")),
                index1,
                index1 + entity.owner.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            building.setSpan(
                color,
                index2,
                index2 + endStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            ext_tvOwner.text = building

        } else {
            // Rows the user assigned out show "已分派" plus a colored state from isEditDelFlag. Rows
            // with neither flag hide the line.
            if (entity.isEditFlag) {//分派协同编辑
                val endStr =
                    if (entity.isEditDelFlag) "已完成" else "未完成"

                val color = if (entity.isEditDelFlag) {
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.color_ast_dispatch_finished
                        )
                    )
                } else ForegroundColorSpan(Color.parseColor("#467BFF"))
                val total = "已分派 $endStr"
                val index2 = total.indexOf(endStr)
                val building = SpannableString(total)
                building.setSpan(
                    color,
                    index2,
                    index2 + endStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                ext_tvOwner.text = building
            } else {
                ext_tvOwner.visibility = View.GONE
            }

        }

        // Runs last, so the global switch hides dispatch regardless of the branches above.
        if (!CommonUtils.isDispatchEnabled()) {
            tvDispatch.visibility = View.GONE
        }
    }

    companion object
}
