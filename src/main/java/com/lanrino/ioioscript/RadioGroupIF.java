package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;

public class RadioGroupIF extends RadioGroup implements
        IBase,
        RadioGroup.OnCheckedChangeListener {

    public final IOIOScript ioio;
    public final Context context;
    public String m_id;
    public String m_sOnClick;
    public String m_name; // Used to identify in a group

    /**
     * Maps each label to its button; a repeated label keeps only the newest button in the map.
     */
    public final HashMap views = new HashMap();

    public RadioGroupIF(Context context) {

        super(context);
        this.ioio = (IOIOScript) context;
        this.context = context;

        this.setOnCheckedChangeListener(this);
    }

    public void Add(String s) {

        TextView text = new RadioButton(context);
        views.put(s, text);
        text.setText(s);
        IOIOScript.Post_AddToView(this, text, -1, null);
    }

    public void Set(String s) {

        views.clear();
        // Splits on commas without trimming, so "A, B" gives the labels "A" and " B".
        String[] items = s.split(",");
        for (int i = 0; i < items.length; i++) {
            Add(items[i]);
        }
    }

    public void SetId(String id) {
        m_id = id;
    }

    public void SetName(String name) {
        this.m_name = name;
    }

    public void SetOnClick(String code) {
        m_sOnClick = code;
    }


    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // A checkedId of -1 means the selection was cleared, so no script is fired.
        if ((m_sOnClick != null) && (checkedId > -1)) {
            TextView rb = (TextView) this.findViewById(checkedId);
            String str = (String) rb.getText();
            String script = m_sOnClick + "(\\\"" + escapeJsText(str) + "\\\")";

            ioio.FireEvent(script);
        }
    }

    private static String escapeJsText(String s) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ')
                sb.append(c);
            else
                sb.append('\\').append('u').append(String.format("%04x", (int) c));
        }
        return sb.toString();
    }
}
