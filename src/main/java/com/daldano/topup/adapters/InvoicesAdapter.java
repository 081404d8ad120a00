/*
 * Binds Invoice objects to invoice rows in a RecyclerView. Each bind writes the amount with the
 * currency label, the customer name and a formatted issue date, then colours the status green for
 * paid or red for unpaid. getItem maps a clicked position, such as one from InvoicesViewHolder's
 * bus event, back to its Invoice.
 */
package com.daldano.topup.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldano.topup.Enitities.Invoice;
import com.daldano.topup.R;
import com.daldano.topup.ViewHolders.InvoicesViewHolder;
import com.daldano.topup.utilities.Utilities;

import java.util.List;

/**
 * Adapter to fill invoices list
 */
public class InvoicesAdapter extends RecyclerView.Adapter<InvoicesViewHolder> {

    /**
     * The list is held by reference, so the caller must notify the adapter after changing it.
     */
    List<Invoice> invoiceList;


    public InvoicesAdapter(List<Invoice> invoices){
        this.invoiceList = invoices;
    }



    @Override
    public InvoicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoices_item,parent,false);
        InvoicesViewHolder pvh = new InvoicesViewHolder(view);
        return pvh;
    }

    @Override
    public void onBindViewHolder(InvoicesViewHolder holder, int position) {

        Invoice invoice = invoiceList.get(position);

        Context context = holder.tvDateFromTo.getContext();

        // The amount and the currency string are joined with one space.
        holder.tvInvoiceAmount.setText(String.valueOf(invoice.amount)+" "+context.getString(R.string.transaction_currency) );
        // The customer name is shown in the view named for the date range.
        holder.tvDateFromTo.setText(Utilities.getNullableString(context, invoice.customerName));
        holder.tvIssueData.setText(Utilities.getInvoicesFormatedDate(context,invoice.issueDate));


        // Both branches set the colour and the text, so a recycled row never shows the previous
        // invoice's status.
        if (invoice.isPaid){
            holder.tvInvoiceStatus.setTextColor(Color.argb(255, 31, 199, 37));
            holder.tvInvoiceStatus.setText(R.string.paid);
        }
        else {
            holder.tvInvoiceStatus.setTextColor(Color.RED);
            holder.tvInvoiceStatus.setText(R.string.not_paid);
        }

    }


    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return invoiceList.size();
    }

    public Invoice getItem(int position) {
        return invoiceList.get(position);
    }
}
