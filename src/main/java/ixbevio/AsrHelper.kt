/*
 * Holds stateless helpers: navigation bar checks against system resources and the window's decor
 * view, contact and transcript filters that return new lists without changing the input, and byte
 * sums that turn a byte array into per-group float totals. Nothing is kept between calls, and the
 * Chinese-character pattern is compiled again on every call.
 */
package ixbevio

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.NonNull
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.evledex.asrsdk.bean.ContactUserEntity
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import lib.pinyin.convert.util.PinyinConverter
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 工具类
 */
internal object AsrHelper {

    /**
     * 获取底部虚拟导航栏高度
     */
    @SuppressLint("InternalInsetResource")
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        // getIdentifier returns 0 when the platform defines no such dimension, so that case falls
        // through to a height of 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId != 0) {
            return resources.getDimensionPixelSize(resourceId)
        }
        return 0
    }

    /**
     * 遍历寻找导航条
     */
    fun hasNavigationBar(context: Context, @NonNull window: Window): Boolean {
        // Only direct children of the decor view are checked, and a bar that exists but is not
        // VISIBLE counts as absent.
        return (window.decorView as ViewGroup).run {
            var hasBar = false
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                val id = child.id
                if (id != View.NO_ID) {
                    val resourceName = context.resources.getResourceEntryName(id)
                    if ("navigationBarBackground" == resourceName && child.visibility == View.VISIBLE) {
                        hasBar = true
                        break
                    }
                }
            }
            hasBar
        }
    }

    /**
     * 判断是否包含汉字
     */
    fun containsChinese(countname: String): Boolean {
        // One character in the range U+4E00 to U+9FA5 is enough, so "abc中" returns true and "abc"
        // returns false.
        val pattern: Pattern = Pattern.compile("[\u4E00-\u9FA5]")
        val matcher: Matcher = pattern.matcher(countname)
        return matcher.find()
    }

    /**
     * 过滤掉已标记的转写记录
     */
    fun filterUnflagged(list: MutableList<ConvertRecordEntity>): MutableList<ConvertRecordEntity> {
        val newList = mutableListOf<ConvertRecordEntity>()
        for (index in list.indices) {
            val item = list[index]
            // Comparing with true keeps items whose flag is null as well as false.
            if (item.flag != true) {
                newList.add(item)
            }
        }
        return newList
    }

    /**
     * 邮箱去重
     */
    fun distinctByEmail(sourceData: List<ContactUserEntity>): MutableList<ContactUserEntity> {
        val seenEmails = HashSet<String?>()
        val distinctList = mutableListOf<ContactUserEntity>()
        for (contact in sourceData) {
            // HashSet.add returns false for an email already seen, so the first contact with each
            // email wins and later ones are dropped. A null email is one key too, so only the
            // first contact without an email survives.
            if (seenEmails.add(contact.email)) {
                distinctList.add(contact)
            }
        }
        return distinctList
    }

    /**
     * 通过输入的关键字匹配邮箱、拼音和用户名过滤联系人
     */
    fun filterContacts(
        key: String,
        sourceData: List<ContactUserEntity>
    ): MutableList<ContactUserEntity> {
        // A key with Chinese characters matches only as a case-sensitive substring of userName.
        // Any other key passes a contact when any one of five case-insensitive checks hits: the
        // key or its converted form in the email, or in the converted user name, or the key in the
        // raw user name.
        return if (containsChinese(key)) {
            sourceData.filter {
                it.userName?.contains(key) == true
            }.toMutableList()
        } else {
            val properties = ""
            val quanpin = PinyinConverter.toPinyin(key, properties)
            val beanList = sourceData.filter {
                // Contacts with no userName are converted from an empty name, so only their email
                // can still match.
                val userPropertyName = PinyinConverter.toPinyin(it.userName ?: "", properties)
                it.email?.contains(key, true) == true ||
                        it.email?.contains(quanpin, true) ?: false ||
                        userPropertyName?.contains(quanpin, true) ?: false ||
                        userPropertyName?.contains(key, true) == true ||
                        it.userName?.contains(key, true) == true
            }.toMutableList()
            beanList
        }
    }

    fun sumBytes(arr: List<Byte>): Float{
        // Bytes are signed, so each adds a value from -128 to 127; for example [100, -56] sums to
        // 44.
        val sum = arr.sumOf { it.toInt() }
        return sum.toFloat()
    }

    /**
     * 每 10 个字节求和为一组，剩余不足一组的也单独求和
     */
    fun sumByteGroups(arr: ByteArray): ArrayList<Float>{
        val temp = ArrayList<Byte>()
        val groups = ArrayList<Float>()
        val groupSize = 10
        arr.forEach {
            temp.add(it)
            // Each full group of 10 is summed and cleared, so 25 bytes give sums for bytes 0-9,
            // 10-19 and then 20-24 from the tail step below.
            if (temp.size >= groupSize){
                val sum = temp.sumOf {
                    it.toInt()
                }
                groups.add(sum.toFloat())
                temp.clear()
            }
        }
        // An empty array never enters this branch and returns an empty list.
        if (temp.isNotEmpty()) {
            val sum = temp.sumOf { it.toInt() }
            groups.add(sum.toFloat())
        }
        return groups
    }
}
