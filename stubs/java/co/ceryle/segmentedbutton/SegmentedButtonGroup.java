// Stand-in for the ceryle SegmentedButton library (not served by the registry): only the members this
// app calls. A horizontal row whose child views are the buttons: clicking one selects it (the
// selected child has isSelected() true) and tells the listener its position.
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {

    public interface OnClickedButtonListener {
        void onClickedButton(int position);
    }

    private OnClickedButtonListener onClickedButtonListener;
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
            setPosition(clicked);
            if (onClickedButtonListener != null) {
                onClickedButtonListener.onClickedButton(clicked);
            }
        });
        child.setSelected(indexOfChild(child) == position);
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        onClickedButtonListener = listener;
    }

    public int getPosition() {
        return position;
    }

    /** Selects the button at position; the listener is not told. */
    public void setPosition(int position) {
        this.position = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    /** Selects the button at position; the selection is shown at once, whatever the duration. */
    public void setPosition(int position, int duration) {
        setPosition(position);
    }
}
