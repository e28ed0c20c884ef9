package com.app.livideo.utils;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class ViewUtils {

    static final String LOGTAG = ViewUtils.class.getSimpleName();

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Paints the picker's two selection dividers in the given colour. A height above 0 also sets
     * their thickness in pixels; 0 keeps the picker's own thickness. NumberPicker has no public
     * setter for either before API 29, so its fields are set directly.
     */
    public static void modifyPickerDivider(NumberPicker picker, int color, int height) {
        try {
            setField(picker, "mSelectionDivider", new ColorDrawable(color));
            if (height > 0)
                setField(picker, "mSelectionDividerHeight", height);
            picker.invalidate();
        } catch (Exception e) {
            Log.w(LOGTAG, "Divider not changed", e);
        }
    }

    /**
     * Both the wheel's painted values and the editable middle value get the colour.
     */
    public static void setNumberPickerTextColor(NumberPicker picker, int color) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText)
                ((EditText) child).setTextColor(color);
        }
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
            field.setAccessible(true);
            ((Paint) field.get(picker)).setColor(color);
            picker.invalidate();
        } catch (Exception e) {
            Log.w(LOGTAG, "Wheel text colour not changed", e);
        }
    }

    /**
     * True when the last item of the (LinearLayoutManager) list is completely on screen.
     */
    public static boolean isLastItemDisplaying(RecyclerView recyclerView) {
        int count = recyclerView.getAdapter().getItemCount();
        if (count != 0) {
            int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            return last != RecyclerView.NO_POSITION && last == count - 1;
        }
        return false;
    }

    private static void setField(NumberPicker picker, String name, Object value) throws Exception {
        Field field = NumberPicker.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(picker, value);
    }
}
