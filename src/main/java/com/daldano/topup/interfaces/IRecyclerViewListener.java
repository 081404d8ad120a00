package com.daldano.topup.interfaces;

// to be implemented by items that wish to listen to clicks on the recycler view
public interface IRecyclerViewListener {
    // called whenever there is a click on item
    void onItemClickListener(int position);
}
