/*
 * Shows a list of places and reports a tapped row to one registered listener. Each bound row's
 * click records that item's coordinates and address as the current selection, calls the listener
 * and redraws the list; setItems swaps the data and clears the selection. Taps do nothing until a
 * listener is set.
 */
package com.solvimex.emoa.widget.lbs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduAddressListAdapter extends RecyclerView.Adapter<BaiduAddressListAdapter.AddressViewHolder> {
    private List<AddressItem> items = new ArrayList<>();
    private Context context;
    private OnAddressSelectListener listener;
    /**
     * Recorded on each selection and reset to 0, 0 and "" by setItems.
     */
    private double selectedLatitude;
    private double selectedLongitude;
    private String selectedAddress;

    //定义回调接口
    public interface OnAddressSelectListener {
        void onAddressSelected(AddressItem item);
    }

    public BaiduAddressListAdapter(Context context) {
        this.context = context;
    }

    /**
     * With no listener registered, nothing is recorded and no refresh happens.
     */
    private void onItemSelected(AddressItem item, View view) {
        if (listener != null) {
            selectedLatitude = item.getLatitude();
            selectedLongitude = item.getLongitude();
            selectedAddress = item.getAddress();
            listener.onAddressSelected(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        final AddressItem item = items.get(position);
        if (item == null) {
            return;
        }
        holder.nameView.setText(item.getName());
        holder.addressView.setText(item.getAddress());
        // The click lambda captures the item bound now, so a recycled holder reports the row it
        // currently shows.
        holder.itemLayout.setOnClickListener(v -> onItemSelected(item, v));
    }


    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.near_position_adapter, parent, false);
        return new AddressViewHolder(view);
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show up on the next
     * refresh; null becomes an empty list so getItemCount never sees null.
     */
    public void setItems(List<AddressItem> items) {
        this.items = items;
        if (items == null) {
            this.items = new ArrayList<>();
        }
        selectedLatitude = 0;
        selectedLongitude = 0;
        selectedAddress = "";
        notifyDataSetChanged();
    }

    public void setOnAddressSelectListener(OnAddressSelectListener listener) {
        this.listener = listener;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView addressView;
        RelativeLayout itemLayout;

        AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_ll);
            nameView = itemView.findViewById(R.id.map_name_tv);
            addressView = itemView.findViewById(R.id.map_detail_tv);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
