// Stand-in for xiaofeng FlowLayoutManager (not served by Maven Central): where a row's items sit.
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    LEFT, RIGHT, CENTER
}
