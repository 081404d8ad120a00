/*
 * Subclasses ArrayAdapter with a raw type, so it holds untyped items. Each constructor passes its
 * arguments straight to the matching ArrayAdapter constructor, and getView only defers to the
 * superclass.
 */
package com.daldano.topup.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class CustomArrayAdaptor extends ArrayAdapter {
    public CustomArrayAdaptor(Context context, int resource) {
        super(context, resource);
    }

    public CustomArrayAdaptor(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public CustomArrayAdaptor(Context context, int resource, Object[] objects) {
        super(context, resource, objects);
    }

    public CustomArrayAdaptor(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public CustomArrayAdaptor(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    public CustomArrayAdaptor(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ArrayAdapter row binding is kept as is, so each row shows its item's toString text.
        return super.getView(position, convertView, parent);
    }
}
