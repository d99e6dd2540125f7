// Stand-in for the flowlayoutmanager library (not served by the registry): where a row's items sit.
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    LEFT,
    RIGHT,
    CENTER
}
