/*
 * Labeled form row that shows a name and a value and opens a TimeDialog when tapped. Both texts
 * come from indexes 0 and 1 of the MapView styleable.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.util.TimeDialog;

import java.util.Calendar;

public class FormSelect extends RelativeLayout implements View.OnClickListener{
    private TextView select_item_name;
    private TextView select_item_content;
    Calendar calendar = Calendar.getInstance();
    public FormSelect(Context context) {
        this(context, null);
    }

    public FormSelect(Context context, AttributeSet attrs) {
        super(context, attrs);

        // View.inflate with this as root attaches form_select directly and returns this view, so
        // the click listener set below covers the whole row.
        View view = View.inflate(context, R.layout.form_select, this);
        select_item_name = (TextView) view.findViewById(R.id.select_item_name);
        select_item_content = (TextView) view.findViewById(R.id.select_item_content);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MapView);
        select_item_name.setText(typedArray.getString(0));
        select_item_content.setText(typedArray.getString(1));

        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(select_item_content.getText()!=null){
           select_item_content.setText(select_item_content.getText());
        }
        // The dialog receives the content TextView itself, together with the MyDialog style.
        TimeDialog timeDialog = new TimeDialog(getContext(), R.style.MyDialog,select_item_content);
        timeDialog.show();
    }
}
