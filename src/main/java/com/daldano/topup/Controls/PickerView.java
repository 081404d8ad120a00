/*
 * Builds a tap-to-open dropdown field on top of TextInputLayout. init adds a 40dp row with a text
 * label at the start, an arrow image at the end and a 1dp bottom line, and makes the view its own
 * click listener. setAdapter must run before taps do anything, since it creates the
 * ListPopupWindow anchored below this view. A tap shows the popup and scrolls to the current
 * selection; picking an item writes its text through setText, closes the popup and reports to the
 * OnPickerClickListener, which also hears open and close events.
 */
package com.daldano.topup.Controls;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldano.topup.R;
import com.daldano.topup.adapters.CustomArrayAdaptor;
import com.daldano.topup.interfaces.OnPickerClickListener;
import com.daldano.topup.utilities.Utilities;

public class PickerView extends TextInputLayout implements View.OnClickListener {
    private TextView textView;
    /**
     * Trimmed text of the chosen item, or the sentinel "-1" after init or setDefaultText, so
     * callers can tell "nothing picked" from a real value.
     */
    private String selectedValue;

    public OnPickerClickListener getListener() {
        return listener;
    }
    public void setListener(OnPickerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; every callback site checks for null, so leaving it unset just drops the open, pick
     * and close events.
     */
    private OnPickerClickListener listener;

    public String getSelectedValue(){
        return selectedValue;
    }

    public PickerView(Context context){
        super(context);
        init();
    }
    public PickerView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }
    public PickerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }
    /**
     * Null until setAdapter runs; onClick does nothing while it is null.
     */
    private ListPopupWindow listPopupWindow;
    @Override
    public void onClick(View v) {
        // Making the view focusable in touch mode only for the requestFocus call lets it take
        // focus from any field being edited, then the flag is cleared so later taps still reach
        // onClick.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setFocusableInTouchMode(false);
        // The isShowing check keeps a second tap from showing the popup again or firing
        // onPickerOpen twice.
        if(listPopupWindow !=null && !listPopupWindow.isShowing()) {
            listPopupWindow.show();
            if(!TextUtils.isEmpty(selectedValue)){
                // Scrolls the list to the stored value; ArrayAdapter.getPosition looks the value
                // up among the adapter's items by equality.
                listPopupWindow.getListView().setSelection(((ArrayAdapter)listPopupWindow.getListView().getAdapter()).getPosition(selectedValue));
            }
            if(listener !=null)
                listener.onPickerOpen(PickerView.this);
        }
    }

    public void init(){
        RelativeLayout rowLayout=new RelativeLayout(this.getContext());
        // Padding is converted from dp so the row spacing scales with screen density.
        int padding = (int)Utilities.dipToPixels(getContext(),10);
        int halfPadding = (int)Utilities.dipToPixels(getContext(),3);
        rowLayout.setPadding(padding,halfPadding,padding,halfPadding);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        textView = new TextView(rowLayout.getContext());
        // The dimension resource is already in pixels, so the size is set with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.picker_textsize));

        rowLayout.addView(textView, params);

        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);

        ImageView img=new ImageView(rowLayout.getContext());
        img.setBackgroundResource(R.drawable.ic_drop_down_arrow);
        rowLayout.addView(img, arrowParams);

        // A full-width 1dp view pinned to the bottom of the row draws the underline.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                Utilities.dpToPx(1,getContext()));
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        View line=new View(rowLayout.getContext());
        line.setBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.bottom_line_picker,null));
        rowLayout.addView(line, lineParams);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                Utilities.dpToPx(40,getContext()));


        // The row matches the parent's width and is a fixed 40dp tall.
        addView(rowLayout, relativeParams);
        setOnClickListener(PickerView.this);
        // Set last so getSelectedValue returns "-1" before any text is shown.
        selectedValue="-1";
    }
    /**
     * Shows a chosen value in the selected-text color and records it trimmed; showing " 5000 "
     * stores "5000".
     */
    public void setText(CharSequence text){
        textView.setTextColor(ContextCompat.getColor(getContext(),R.color.picker_selected_text));
        textView.setText(text);
        selectedValue=textView.getText().toString().trim();
    }

    /**
     * Shows placeholder text in the default color and resets selectedValue to "-1", so the
     * placeholder is never reported as a selection.
     */
    public void setDefaultText(CharSequence text){
        textView.setTextColor(ContextCompat.getColor(getContext(),R.color.picker_default_text));
        textView.setText(text);
        selectedValue="-1";
    }

    /**
     * Each call builds a new modal popup under this view, with height and vertical offset from
     * resources, replacing any earlier one; onClick casts the list adapter to ArrayAdapter for its
     * selection lookup.
     */
    public void setAdapter(CustomArrayAdaptor adapter){
        listPopupWindow=new ListPopupWindow(this.getContext());
        listPopupWindow.setAnchorView(PickerView.this);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setVerticalOffset(getResources().getDimensionPixelSize(R.dimen.picker_veritcal_offset));
        listPopupWindow.setModal(true);
        listPopupWindow.setHeight(getResources().getDimensionPixelSize(R.dimen.picker_list_heght));
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items that are not a CharSequence are shown through toString, so an Operator
                // item displays its value field.
                Object item = listPopupWindow.getListView().getAdapter().getItem(position);
                if(item instanceof CharSequence)
                    PickerView.this.setText((CharSequence) item);
                else
                    PickerView.this.setText(item.toString());

                // Dismissing also triggers the dismiss listener below, so after a pick the
                // listener gets onPickerClosed as well as onItemClick.
                listPopupWindow.dismiss();
                if(listener !=null)
                    listener.onItemClick(PickerView.this,position);
            }
        });
        // Runs on every close, whether from a pick or a tap outside the modal popup.
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener !=null)
                    listener.onPickerClosed(PickerView.this);
            }
        });
    }
}
