/*
 * Shows a caller-supplied list of cloud-disk items as rows with a title and a checkbox. Tapping
 * anywhere on a row flips that item's checked flag and updates the box. getItems returns the same
 * list the adapter was built with, so the caller reads the ticked items and their URLs straight
 * from it.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;

public class EDiskAdapter extends RecyclerView.Adapter<EDiskAdapter.EDiskViewHolder> {

    /**
     * Holds the list reference it was given, so changes the caller makes to that list show up
     * here.
     */
    private ArrayList<EDiskItem> items;

    public EDiskAdapter(ArrayList<EDiskItem> items){
        this.items = items;
    }

    /**
     * The returned list carries the checked flags changed by row taps.
     */
    public ArrayList<EDiskItem> getItems(){return items;}

    @Override
    public void onBindViewHolder(@NonNull EDiskViewHolder holder, int position) {
        // Made final so the click listener below flips this exact item.
        final EDiskItem item = items.get(position);
        holder.text.setText(item.title);
        holder.checkBox.setChecked(item.checked);
        // A new listener is set on every bind, so a recycled row always flips the item it
        // currently shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag on the item is the source of truth, and the checkbox only reflects it,
                // so the tick survives rebinding.
                item.checked = !item.checked;
                holder.checkBox.setChecked(item.checked);
            }
        });
    }

    @NonNull
    @Override
    public EDiskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edisk, parent, false);
        return new EDiskViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count follows the held list, so adding items needs a notify call to show them.
        return items.size();
    }

    /**
     * One file entry: its title is shown, its checked flag follows taps, and its URL is not read
     * in this adapter.
     */
    public static class EDiskItem{
        public boolean checked;
        public String title;
        public String url;

    }

    public static class EDiskViewHolder extends RecyclerView.ViewHolder {
         public CheckBox checkBox;
         public TextView text;
         public RelativeLayout layout;
         /**
          * The three child views are looked up once here and reused on every bind.
          */
         public EDiskViewHolder(View view){
            super(view);
            checkBox = view.findViewById(R.id.edisk_checkbox);
            text = view.findViewById(R.id.edisk_txt);
            layout = view.findViewById(R.id.edisk_layout);
        }
    }
}
