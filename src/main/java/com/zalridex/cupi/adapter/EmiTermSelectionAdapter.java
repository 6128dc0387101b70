/*
 * RecyclerView adapter that inflates one row per EmiTermSelectionModel, with an interest-rate
 * text, an EMI-amount text and a radio button. It marks the row and its button as selected from
 * the model's flag. The list, context, amount and click listener all come in through the
 * constructor. Its nested OnItemClickListener also serves as the click callback of the SIM list
 * adapter.
 */
package com.zalridex.cupi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalridex.cupi.R;
import com.zalridex.cupi.model.EmiTermSelectionModel;

import java.util.ArrayList;

public final class EmiTermSelectionAdapter extends RecyclerView.Adapter<EmiTermSelectionAdapter.TermEmiSelectionViewHolder> {

    public Context context;
    public OnItemClickListener listener;
    public int selectedPosition = -1;
    public ArrayList<EmiTermSelectionModel> termsList;
    public Double amount;

    public EmiTermSelectionAdapter(final ArrayList<EmiTermSelectionModel> termsList, final Context context, final double amount, final OnItemClickListener listener) {
        this.termsList = termsList;
        this.context = context;
        // The constructor takes a primitive double and boxes it into the Double field, so amount
        // is never null after construction.
        this.amount = amount;
        this.listener = listener;
    }

    public static final class TermEmiSelectionViewHolder extends RecyclerView.ViewHolder {
        public TextView txtInterestRate;
        public TextView txtEmiAmount;
        public RadioButton btnSelectEmiTerm;

        public TermEmiSelectionViewHolder(View v) {
            super(v);
            txtInterestRate = v.findViewById(R.id.txt_emi_term_interest_rate);
            txtEmiAmount = v.findViewById(R.id.txt_emi_term_emi_amount);
            btnSelectEmiTerm = v.findViewById(R.id.radio_emi_term_selection);
        }

        public final RadioButton getBtnSelectEmiTerm() {   return btnSelectEmiTerm;   }

    }

    @Override
    public TermEmiSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_emi_term_selection_view, parent, false);
        return new TermEmiSelectionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return termsList != null ? termsList.size() : 0;
    }

    @Override
    public void onBindViewHolder(TermEmiSelectionViewHolder holder, final int position) {

        // The model is looked up by the holder's adapter position, not by the position argument.
        EmiTermSelectionModel emiTerm = termsList.get(holder.getAdapterPosition());

        // setSelected changes the view's selected drawable state, not the radio button's checked
        // state.
        holder.getBtnSelectEmiTerm().setSelected(emiTerm.getSelected());
        holder.itemView.setSelected(emiTerm.getSelected());
        holder.getBtnSelectEmiTerm();
        emiTerm.getTerm();
        throw null;
    }

    public interface OnItemClickListener {

        /**
         * position is the adapter position of the clicked row.
         */
        void onItemClick(View view, int position);
    }


}
