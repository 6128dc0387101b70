/*
 * RecyclerView adapter that lists SIM entries, each with a radio button, and keeps at most one of
 * them selected. A row click clears the previously selected model, marks the clicked one, redraws
 * both rows and reports the click through the shared EmiTermSelectionAdapter.OnItemClickListener.
 * selectedPosition keeps the current choice across rebinds and starts at -1 for none.
 */
package com.zalridex.cupi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalridex.cupi.R;
import com.zalridex.cupi.model.SimDetailsModel;

import java.util.ArrayList;

public final class UpiSimListAdapterV2 extends RecyclerView.Adapter<UpiSimListAdapterV2.UpiSimViewHolder> {

    public int selectedPosition;
    public ArrayList<SimDetailsModel> mSimList;
    public Context mContext;
    public EmiTermSelectionAdapter.OnItemClickListener mListener;

    public UpiSimListAdapterV2(final Context context, final ArrayList<SimDetailsModel> simList, final EmiTermSelectionAdapter.OnItemClickListener listener) {
        this.mSimList = simList;
        this.mListener = listener;
        mContext = context;
        selectedPosition = -1;
    }

    public static final class UpiSimViewHolder extends RecyclerView.ViewHolder {
        public TextView simPhoneNumber;
        public TextView simOperatorName;
        public RadioButton btnSelectSim;

        public UpiSimViewHolder(View v) {
            super(v);
            simPhoneNumber = v.findViewById(R.id.txt_phone_no);
            simOperatorName = v.findViewById(R.id.txt_sim_provider);
            btnSelectSim = v.findViewById(R.id.btn_select_sim);
        }

        public final TextView getSimPhoneNumber() {
            return simPhoneNumber;
        }

        public final RadioButton getBtnSelectSim() {
            return btnSelectSim;
        }

    }

    @Override
    public UpiSimViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.sim_list_item_v2, parent, false);
        return new UpiSimViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (mSimList == null) {
            return 0;
        }
        return mSimList.size();
    }

    @Override
    public void onBindViewHolder(final UpiSimViewHolder holder, final int position) {
        // The click lambda below captures this bind-time position together with simDetails.
        final SimDetailsModel simDetails = mSimList.get(position);

        holder.simOperatorName.setText(simDetails.getMSimOperatorName());

        // The checked state comes from the model, so the rebinds triggered by notifyItemChanged
        // show each selection change.
        holder.getBtnSelectSim().setChecked(simDetails.getMSimSelected());

        holder.itemView.setOnClickListener(v -> {
            // Clicking the row that is already selected does nothing, so the listener is not
            // called a second time.
            if (selectedPosition == position) {
                return;
            }

            // For example, with row 1 selected and row 3 clicked, model 1 is cleared and row 1
            // redrawn, model 3 is set and row 3 redrawn, and selectedPosition becomes 3.
            if (selectedPosition != -1 && selectedPosition != position) {
                mSimList.get(selectedPosition).setMSimSelected(false);
                notifyItemChanged(selectedPosition);
            }

            simDetails.setMSimSelected(true);
            notifyItemChanged(position);

            selectedPosition = position;

            // The listener receives the holder's current adapter position, which can differ from
            // the captured position if rows have moved since binding.
            mListener.onItemClick(v, holder.getAdapterPosition());
        });

        // The listener body is empty, so checking the button directly changes neither the model
        // nor selectedPosition; selection changes only through row clicks.
        holder.getBtnSelectSim().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

            }
        });

    }

}
