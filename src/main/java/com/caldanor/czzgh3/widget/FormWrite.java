/*
 * Labeled form row like FormSelect: it inflates form_write into itself and fills the name and
 * content texts from indexes 0 and 1 of the MapView styleable. The whole row is registered as its
 * own click listener.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

public class FormWrite extends RelativeLayout implements View.OnClickListener {

    private TextView write_item_name;
    private TextView write_item_content;

    public FormWrite(Context context) {
        // Delegates with null attributes, so rows created in code go through the same inflation.
        this(context, null);
    }

    public FormWrite(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = View.inflate(context, R.layout.form_write, this);
        write_item_name = (TextView) view.findViewById(R.id.write_item_name);
        write_item_content = (TextView) view.findViewById(R.id.write_item_content);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MapView);
        write_item_name.setText(typedArray.getString(0));
        write_item_content.setText(typedArray.getString(1));
        view.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {

    }
}
