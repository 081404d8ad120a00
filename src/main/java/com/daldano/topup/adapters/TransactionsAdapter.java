/*
 * Binds a list of Transaction records to transaction_item rows showing the amount with currency, a
 * formatted date, the mobile number and a status label. The status text comes from Utilities, and
 * the status code also picks the label color.
 */
package com.daldano.topup.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldano.topup.Enitities.Transaction;
import com.daldano.topup.R;
import com.daldano.topup.ViewHolders.TransactionViewHolder;
import com.daldano.topup.utilities.Utilities;

import java.util.List;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionViewHolder> {
    List<Transaction> transactions;

    // constructor
    public TransactionsAdapter(List<Transaction> trs) {
        transactions = trs;
    }


    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_item, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        Transaction transaction = transactions.get(position);
        Context context = holder.tvTransactionAmount.getContext();
        // The amount is shown in its String.valueOf form, then a space, then the currency resource
        // string.
        holder.tvTransactionAmount.setText(String.valueOf(transaction.amount) + " " + context.getString(R.string.transaction_currency));
        holder.tvTransactionDate.setText(Utilities.getFormatedDate(context, transaction.createdOn));
        holder.tvTransactionMobileNumber.setText(transaction.mobile);
        // After the label is set, the color is chosen: 0 is gray, 1 is green (ARGB 255, 31, 199,
        // 37), 2 is red. Any other code sets no color, so a recycled row keeps the color from its
        // layout or from its earlier bind.
        holder.tvTransactionStatus.setText(Utilities.getTransactionStatusText(context, transaction.status));
        // set color for  different status
        if (transaction.status == 0)
            holder.tvTransactionStatus.setTextColor(Color.GRAY);
        else if (transaction.status == 1)
            holder.tvTransactionStatus.setTextColor(Color.argb(255, 31, 199, 37));
        else if (transaction.status == 2)
            holder.tvTransactionStatus.setTextColor(Color.RED);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }


    // get an item
    public Transaction getItem(int position){
        // Throws IndexOutOfBoundsException for a position outside the list.
        return transactions.get(position);
    }
}
