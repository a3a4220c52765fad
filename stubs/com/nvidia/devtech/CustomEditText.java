/*
 * Stand-in for the game engine's text field: a plain EditText with the constructor that layout
 * inflation needs.
 */
package com.nvidia.devtech;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
