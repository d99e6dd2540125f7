// Stand-in for the addisonelliott SegmentedButton library (not served by the registry): only the
// members this app calls. A horizontal row whose child views are the buttons: clicking one selects it
// (the selected child has isSelected() true) and tells the listener the new position.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private OnPositionChangedListener onPositionChangedListener;
    private int position;

    public SegmentedButtonGroup(Context context) {
        this(context, null);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> {
            int clicked = indexOfChild(v);
            if (clicked != position) {
                position = clicked;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(i == clicked);
                }
                if (onPositionChangedListener != null) {
                    onPositionChangedListener.onPositionChanged(clicked);
                }
            }
        });
        child.setSelected(indexOfChild(child) == position);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        onPositionChangedListener = listener;
    }
}
