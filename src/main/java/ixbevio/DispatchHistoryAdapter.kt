/*
 * Binds each dispatch task row. Every row shows the user name; for users with a task it also shows
 * total minutes, word count, a read and submission status, and an SMS link whose colour, icon and
 * click handling depend on bean.flag. Users without a task get a gray note instead, saying no task
 * was assigned because there were too many people.
 */
package ixbevio

import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.evledex.asrsdk.DrawableRes2
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ast.DispatchTaskBean

class DispatchHistoryAdapter : BaseAdapter2<Any, ItemViewHolder>(R.layout.item_ast_dispatch_history) {

    override fun convert(helper: ItemViewHolder, item: Any) {
        // Items are cast to DispatchTaskBean; any other item type throws ClassCastException.
        val bean = item as DispatchTaskBean
        val tvName = helper.findView(R.id.tv_ast_dispatch_name) as TextView
        val tvStatus = helper.findView(R.id.tv_status) as TextView
        tvName.setText("${bean.userName}")
        // Both fields are set to false on every bind and switched to true only for beans with a
        // task, so each row sets them explicitly.
        helper.setInvisible(R.id.tv_times, false)
        helper.setInvisible(R.id.tv_count, false)
        if (bean.hasTask) {
            helper.setInvisible(R.id.tv_times, true)
            helper.setInvisible(R.id.tv_count, true)
            // A null or non-positive totalTime shows 0分钟; otherwise formatMinutes formats it. The
            // count line appends 字, so 350 words shows 350字.
            val timeText = if (bean.totalTime != null && bean.totalTime > 0) {
                CommonUtils.formatMinutes(bean.totalTime)
            } else {
                "0分钟"
            }
            helper.setText(R.id.tv_times, timeText)
            helper.setText(R.id.tv_count, "${bean.numberOfWords}字")
            helper.setInvisible(R.id.tv_SMS_send, true)
            helper.setInvisible(R.id.iv_msg, true)
            // Unread (isRead 0) shows in gray first. Otherwise, submitted beans map isReject 1 to
            // completed, 2 to rejected, and 0 or any other value to submitted, all in the finished
            // colour. Unsubmitted beans show in progress in red.
            if (bean.isRead == 0) {
                tvStatus.setText("未读")
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.color_gray_909ab2))
            } else {
                if (bean.submitFlag) {
                    when {
                        bean.isReject == 0 -> {
                            tvStatus.setText("已提交")
                        }
                        bean.isReject == 1 -> {
                            tvStatus.setText("已完成")
                        }
                        bean.isReject == 2 -> {
                            tvStatus.setText("已驳回")
                        }
                        else -> {
                            tvStatus.setText("已提交")
                        }
                    }
                    helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.color_ast_dispatch_finished))
                } else {
                    tvStatus.setText("进行中")
                    helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.color_red_f64102))
                }
            }
            if (bean.flag) {
                helper.setTextColor(R.id.tv_SMS_send, ContextCompat.getColor(context, R.color.color_blue_4080fb))
                // The click listener is registered only when flag is set, so this method adds no
                // click handling to a disabled link.
                helper.addOnClickListeners(R.id.tv_SMS_send)
                helper.setImageResource(R.id.iv_msg, DrawableRes2.ast_dispatch_msg_enable)
            } else {
                helper.setTextColor(R.id.tv_SMS_send, ContextCompat.getColor(context, R.color.color_gray_909ab2))
                helper.setImageResource(R.id.iv_msg, DrawableRes2.ast_dispatch_msg_normal)
            }
            val tvSMSSend = helper.findView(R.id.tv_SMS_send) as TextView
            // setFlags replaces every paint flag, including anti-aliasing, which the next line
            // turns back on.
            tvSMSSend.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)
            tvSMSSend.getPaint().setAntiAlias(true)
        } else {
            tvStatus.setText("由于人数过多 未分配任务")
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.color_gray_909ab2))
            helper.setInvisible(R.id.tv_SMS_send, false)
            helper.setInvisible(R.id.iv_msg, false)
        }
    }
}
