/*
 * Converts an XML response string into an HttpResult whose code and message come from resultcode
 * and resultmsg elements or from property elements named code and describe. Its result is a map
 * holding everything else. A single forward pass with an XmlPullParser handles each event:
 * START_TAG decides by tag name and attributes where a value goes, and END_TAG closes the open
 * containers. The pass shares a set of cursors: list, map, childList and childMap for the open
 * collections, and mainInfo, extendsCmdCode and type, which change how property attributes are
 * stored. Because these cursors persist across events, the order of elements in the input decides
 * the shape of the output.
 */
package com.solvimex.emoa.utils;

import android.util.Log;
import android.util.Xml;

import com.solvimex.emoa.data.entity.HttpResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML 数据格式化转换
 */
public class XmlResultParser {
    /**
     * pull解析xml 数据
     *
     * @param result xml 数据
     * @return 转化结果
     */
    public static HttpResult<Map<String, Object>> parseXml(String result) {
        // The result map is attached before parsing, so it is never null and anything stored
        // before a parse error still reaches the caller; code starts empty and the message starts
        // as the success text.
        HttpResult<Map<String, Object>> baseResult = new HttpResult<>();
        baseResult.setCode("");
        baseResult.setMsg("获取数据成功");
        Map<String, Object> resMap = new HashMap<>();
        baseResult.setResult(resMap);
        // Empty input returns at once with an empty-data message and an empty map.
        if (StringUtils3.isEmpty(result)) {
            baseResult.setCode("");
            baseResult.setMsg("数据为空");
            return baseResult;
        }
        try {
            XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
            // encoding passed to setInput.
            InputStream is = new ByteArrayInputStream(result.getBytes());  // 获取输入流对象
            pullParser.setInput(is, "UTF-8"); // 设置输入流
            int event = pullParser.getEventType(); // 返回当前事件类型
            // list is the top-level collection stored in resMap under the name that opened it, map
            // the object or folder being filled, and childList and childMap a nested collection
            // and its current item.
            List<Map<String, Object>> list = null;
            List<Map<String, String>> childList = null;
            Map<String, Object> map = null;
            Map<String, String> childMap = null;
            // Marks a field object whose attributes carried the value extendsCmdCode, so its
            // nested items go into a child "list" instead of a Content text.
            boolean extendsCmdCode = false;
            // Set by an object named field; it switches property handling into field-object mode
            // until a closing list ends it.
            boolean mainInfo = false;
            // Holds am or pm after such a property and is appended to the next attribute key
            // stored through the non-field branch, then cleared.
            String type = "";
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // 文档开始事件
                        break;
                    case XmlPullParser.START_TAG:
                        // 开始元素事件
                        String name = pullParser.getName();// 标签名称
                        // Container tags are listed with an empty break because nextText throws
                        // when an element holds child elements; any tag not listed here falls to
                        // the default, which reads its text into resMap.
                        switch (name) {
                            // nextText leaves the parser on the element's END_TAG, so the END_TAG
                            // branch below never sees elements whose text was read here.
                            case "resultcode":
                                baseResult.setCode(pullParser.nextText());
                                break;
                            case "resultmsg":
                                baseResult.setMsg(pullParser.nextText());
                                break;
                            // Opens a nested document item: its attributes fill a new childMap,
                            // and END file appends it to childList, which is created on first use.
                            case "file":
                                //子文档--文档
                                if (childList == null) {
                                    childList = new ArrayList<>();
                                }
                                childMap = new HashMap<>();
                                int attributeCountFile = pullParser.getAttributeCount();
                                for (int i = 0; i < attributeCountFile; i++) {
                                    childMap.put(pullParser.getAttributeName(i), pullParser.getAttributeValue(i));
                                }
                                break;
                            // Starts a folder whose attributes fill map; at END folder any
                            // collected files are attached under "file" and the folder is added to
                            // list.
                            case "folder":
                                //子文档--文件夹
                                map = new HashMap<>();
                                int attributeCountFolder = pullParser.getAttributeCount();
                                for (int i = 0; i < attributeCountFolder; i++) {
                                    map.put(pullParser.getAttributeName(i), pullParser.getAttributeValue(i));
                                }
                                break;
                            case "body":
                                break;
                            // These fields are stored only into an open childMap; with none open,
                            // nextText is not called and the element's text event is ignored.
                            case "resultId":
                            case "normalRecordTime":
                                //正常打卡时间
                            case "recordTime":
                                //打卡记录时间
                            case "UpOrDown":
                                //上下班
                            case "dakaStatus":
                                //打卡状态
                            case "bcNo":
                                //打卡班次
                            case "bdkTime":
                                //补打卡时间
                            case "startTime":
                                //开始时间
                            case "endTime":
                                //结束时间
                                if (childMap != null) {
                                    childMap.put(name, pullParser.nextText());
                                }
                                break;
                            case "response":
                            case "return":
                                break;
                            case "kqglDayCountInfo":
                            case "holidayInfo":
                            case "holidayTimeLengthInfo":
                                break;
                            case "list":
                                break;
                            // Routing order: the open nested item first, then resMap when no
                            // object is open, else the open object.
                            case "timeLength":
                            case "name":
                            case "code":
                            case "typeId":
                            case "typeName":
                            case "spec":
                            case "supplier":
                            case "unitPrice":
                            case "stockCount":
                            case "id":
                                //子对象属性赋值
                                if (childMap != null) {
                                    //当前为文档
                                    childMap.put(name, pullParser.nextText());
                                } else if (map == null) {
                                    //父属性赋值
                                    resMap.put(name, pullParser.nextText());
                                } else {
                                    map.put(name, pullParser.nextText());
                                }
                                break;
                            case "userinfo":
                            case "process":
                            case "application":
                                break;
                            // Opens a new childMap when a nested list is active, otherwise a new
                            // map when list is active, otherwise nothing. For example <object
                            // name="succeed"><object><id>5</id></object></object> creates a list
                            // under "succeed", opens a map for the inner object, stores id=5
                            // there, and adds it at the inner END object, giving
                            // {succeed=[{id=5}]}.
                            case "object":
                                //多个数据对象(OA流程)
                                int attributeCount = pullParser.getAttributeCount();
                                if (childList != null) {
                                    childMap = new HashMap<>();
                                } else if (list != null) {
                                    map = new HashMap<>();
                                }
                                for (int i = 0; i < attributeCount; i++) {
                                    switch (pullParser.getAttributeName(i)) {
                                        // Starts a day entry: kqDate goes into the current map,
                                        // which also gets an empty "list" and a fresh childMap, so
                                        // the following fields and objects fill that day's list.
                                        case "kqDate":
                                            map.put(pullParser.getAttributeName(i), pullParser.getAttributeValue(i));
                                            childList = new ArrayList<>();
                                            map.put("list", childList);
                                            childMap = new HashMap<>();
                                            break;
                                        case "name":
                                            String objectName = pullParser.getAttributeValue(i);
                                            // succeed and kmTreeInfo each open a new top-level
                                            // list stored under their own name. describe reads the
                                            // element text as the message, field enters
                                            // field-object mode, and workflow stores the text in
                                            // resMap. Other names change nothing.
                                            switch (objectName) {
                                                case "succeed":
                                                    //不解析 直接创建list
                                                case "kmTreeInfo":
                                                    //目录树
                                                    list = new ArrayList<>();
                                                    resMap.put(objectName, list);
                                                    break;
                                                case "describe":
                                                    //描述
                                                    baseResult.setMsg(pullParser.nextText());
                                                    break;
                                                case "field":
                                                    //子对象
                                                    mainInfo = true;
                                                    break;
                                                case "workflow":
                                                    resMap.put(objectName, pullParser.nextText());
                                                    break;
                                            }
                                            break;
                                    }
                                }
                                break;
                            // The name attribute selects a special role or a destination for the
                            // text, and other attributes are stored directly on the open object.
                            // Text for an ordinary destination is read once after the loop through
                            // textTarget and textKey.
                            case "property":
                                int attributeCountProperty = pullParser.getAttributeCount();
                                Map<String, ? super String> textTarget = null;
                                String textKey = null;
                                for (int i = 0; i < attributeCountProperty; i++) {
                                    String attributeName = pullParser.getAttributeName(i);
                                    switch (attributeName) {
                                        case "name":
                                            String nameValue = pullParser.getAttributeValue(i);
                                            switch (nameValue) {
                                                case "code":
                                                    baseResult.setCode(pullParser.nextText());
                                                    break;
                                                case "describe":
                                                    //描述
                                                    baseResult.setMsg(pullParser.nextText());
                                                    break;
                                                // These names, like idealist, replace list with a
                                                // new top-level list stored under the property name,
                                                // so later objects are added there.
                                                case "formFields":
                                                case "attachments":
                                                case "childDoc":
                                                case "StatusList":
                                                case "statistic":
                                                case "ruleTime":
                                                    //多个数据对象(OA流程)
                                                    //附件
                                                    //子文档（文件夹或文档）
                                                    list = new ArrayList<>();
                                                    resMap.put(nameValue, list);
                                                    break;
                                                case "idealist":
                                                    list = new ArrayList<>();
                                                    resMap.put(nameValue, list);
                                                    break;
                                                // ideaitems, am and pm hang a new nested list on the
                                                // open map under the property name; am and pm also
                                                // remember their name in type.
                                                case "ideaitems":
                                                    childList = new ArrayList<>();
                                                    map.put(nameValue, childList);
                                                    break;
                                                case "am":
                                                    childList = new ArrayList<>();
                                                    map.put(nameValue, childList);
                                                    type = nameValue;
                                                    break;
                                                case "pm":
                                                    childList = new ArrayList<>();
                                                    map.put(nameValue, childList);
                                                    type = nameValue;
                                                    break;
                                                default:
                                                    // With an open object (list and map) or an open
                                                    // nested item, field-object mode stores the name as
                                                    // a "name" entry; otherwise the text goes to
                                                    // childMap or map. With nothing open, <property
                                                    // name="title">Hi</property> puts title=Hi into
                                                    // resMap.
                                                    if (list != null && map != null || childMap != null) {
                                                        if (mainInfo) {
                                                            //子对象直接额外创建一个MAP
                                                            map.put(pullParser.getAttributeName(i), pullParser.getAttributeValue(i));
                                                            // The text is read only at the last attribute
                                                            // because attribute access is valid only while the
                                                            // parser is still on the START_TAG. It becomes
                                                            // "Content", and the map is added to list and
                                                            // replaced.
                                                            if (i == attributeCountProperty - 1) {
                                                                //OA流程 附件
                                                                map.put("Content", pullParser.nextText());
                                                                //子对象固定属性最后一个
                                                                list.add(map);
                                                                map = new HashMap<>();
                                                            }
                                                        } else if (childMap != null) {
                                                            textTarget = childMap;
                                                            textKey = nameValue;
                                                        } else {
                                                            textTarget = map;
                                                            textKey = nameValue;
                                                        }
                                                    } else {
                                                        //创建单个对象
                                                        textTarget = resMap;
                                                        textKey = nameValue;
                                                    }
                                                    break;
                                            }
                                            break;
                                        default:
                                            // In field-object mode, other attributes are copied
                                            // into map. The last one either opens a "list" child
                                            // collection, when any value equalled extendsCmdCode
                                            // ignoring case, or reads the text as "Content". It
                                            // then adds the map to list and starts a new one.
                                            if (mainInfo) {
                                                //子对象直接额外创建一个MAP
                                                map.put(attributeName, pullParser.getAttributeValue(i));
                                                //拓展属性
                                                if ("extendsCmdCode".equalsIgnoreCase(String.valueOf(map.get(attributeName)))) {
                                                    extendsCmdCode = true;
                                                }
                                                if (i == attributeCountProperty - 1) {
                                                    if (extendsCmdCode){
                                                        childList = new ArrayList<>();
                                                        map.put("list", childList);
                                                    }else {
                                                        //OA流程 附件
                                                        map.put("Content", pullParser.nextText());
                                                    }
                                                    //子对象固定属性最后一个
                                                    list.add(map);
                                                    map = new HashMap<>();
                                                }
                                            } else if (map != null) {
                                                //有个属性在字段后声明子对象
                                                map.put((attributeName + type).trim(), pullParser.getAttributeValue(i));
                                                // Outside field-object mode the key carries the
                                                // pending am or pm suffix, so an attribute status
                                                // stored next after an am property becomes statusam;
                                                // clearing type limits the suffix to that one
                                                // attribute.
                                                type = "";
                                            }
                                            break;
                                    }
                                }
                                // Reads the text for the chosen destination; with childMap open,
                                // <property name="size">12</property> stores size=12 in childMap.
                                if (textTarget != null) {
                                    textTarget.put(textKey, pullParser.nextText());
                                }
                                break;
                            default:
                                resMap.put(name, pullParser.nextText());
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // 结束元素事件
                        String nameEnd = pullParser.getName();
                        // Reaching a property END_TAG means its text was not read, as with a
                        // property that opened an extendsCmdCode child list, so that group ends
                        // here.
                        if (nameEnd.equalsIgnoreCase("property") && extendsCmdCode){
                            extendsCmdCode = false;
                        }
                        // In field-object mode a closing property adds the map only if it gained
                        // entries, so a map already added and replaced at the last attribute does
                        // not add an empty one.
                        if (nameEnd.equalsIgnoreCase("property") && list != null && mainInfo) {
                            //子对象固定属性最后一个
                            if (map.size() != 0) {
                                list.add(map);
                            }
                            map = new HashMap<>();
                        } else if (nameEnd.equalsIgnoreCase("file")) {
                            //子文档--文档
                            //移动文档 到文件夹
                            childList.add(childMap);
                            // The finished document item moves into the current childList, which
                            // the enclosing folder collects at its end.
                            childMap = null;
                        } else if (nameEnd.equalsIgnoreCase("folder") && list != null && map != null) {
                            //子文档--文件夹
                            if (childList != null) {
                                // Files gathered inside the folder are attached under "file", and
                                // childList is cleared so the next folder starts its own.
                                map.put("file", childList);
                                childList = null;
                            }
                            list.add(map);
                            map = null;
                        } else if (nameEnd.equalsIgnoreCase("object") && list != null && map != null) {
                            // A closing object adds its nested item to childList when one is
                            // active. In field-object mode that is all it does; otherwise, with no
                            // nested list, the object map itself is added to list and map is
                            // cleared.
                            if (mainInfo) {
                                //子对象(OA流程)
                                if (childList != null) {
                                    childList.add(childMap);
                                    childMap = null;
                                }
                            } else {
                                if (childList != null) {
                                    childList.add(childMap);
                                    childMap = null;
                                } else {
                                    list.add(map);
                                    map = null;
                                }
                            }
                        } else if (nameEnd.equalsIgnoreCase("list")) {
                            // A closing list leaves field-object mode unless an extendsCmdCode
                            // group is still open. It then closes the innermost level: the nested
                            // childList if one exists, otherwise the top-level list. Both paths
                            // clear extendsCmdCode.
                            if (!extendsCmdCode){
                                mainInfo = false;
                            }
                            if (childList != null) {
                                childList = null;
                                childMap = null;
                                extendsCmdCode = false;
                            } else {
                                list = null;
                                extendsCmdCode = false;
                            }
                        }
                        break;
                }
                // Advances to the next event; after nextText this steps past the element's
                // END_TAG.
                event = pullParser.next(); // 状态码进行下一步操作
            }
            is.close(); // 关闭输入流
        } catch (Exception e) {
            // Any failure, including nextText on an element with children, ends parsing with an
            // empty code and the parse-error message; entries already in resMap are kept.
            LogUtils.error("xml解析错误", Log.getStackTraceString(e));
            baseResult.setCode("");
            baseResult.setMsg("数据解析错误");
            e.printStackTrace();
        }
        return baseResult;
    }
}
