/*
 * Feeds UserProfile entries to a list or drop-down, showing each customer's full name in a
 * customer_item row. The constructor copies the given list, and getCount, getItem and the filter
 * all read that copy instead of ArrayAdapter's own storage. The filter is what
 * AutoCompleteTextView uses; it converts a chosen profile to its full name and hands back the
 * whole copy on every pass.
 */
package com.daldano.topup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.daldano.topup.Enitities.UserProfile;
import com.daldano.topup.R;

import java.util.ArrayList;
import java.util.List;

public class CustomersAdaptor extends ArrayAdapter<UserProfile> {


    Context context;
    List<UserProfile> userProfileList;

    public CustomersAdaptor(Context context, int resource, int textViewResourceId, List<UserProfile> objects) {
        super(context, resource, textViewResourceId, objects);
        // This snapshot is the list that drives rows. Later add or remove calls on the
        // ArrayAdapter change its own list but not this one.
        this.userProfileList = new ArrayList<>(objects);
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            // inflate the layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated only when there is no recycled view. It is inflated without a
            // parent, so the layout's root layout params are not applied.
            convertView = inflater.inflate(R.layout.customer_item, null);
            TextView tvCustomerName =  convertView.findViewById(R.id.tvCustomerName);
            // Both branches set the name, so a recycled row never keeps the previous customer's
            // text.
            tvCustomerName.setText(getItem(position).userFullName);
        }
        else {
            TextView tvCustomerName = convertView.findViewById(R.id.tvCustomerName);
            tvCustomerName.setText(getItem(position).userFullName);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return userProfileList.size();
    }

    @Override
    public UserProfile getItem(int position) {
        return userProfileList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                // This string is what an AutoCompleteTextView writes into its field when a
                // customer is picked.
                return ((UserProfile)resultValue).userFullName;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                // The constraint is not consulted, so every query returns the full snapshot and
                // its size.
                results.values = CustomersAdaptor.this.userProfileList;
                results.count = CustomersAdaptor.this.userProfileList.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results are not read here; rows still come from the snapshot, and this only
                // makes the view redraw.
                CustomersAdaptor.this.notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so IDs are not stable across changes to the list.
        return position;
    }


}
