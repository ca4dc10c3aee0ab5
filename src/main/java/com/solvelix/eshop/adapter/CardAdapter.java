/*
 * Lists BankCard entries in a RecyclerView with masked numbers. Each row shows the bank branch,
 * the card number with all but its last four digits starred, and an action label that reads delete
 * or edit depending on isDeleteMode. Holders store their bound position and forward row clicks,
 * action-label clicks and long clicks to the OnRecyclerViewListener. setMode only stores the flag,
 * so the labels follow it once rows are rebound.
 */
package com.solvelix.eshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.db.BankCard;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {
    private OnRecyclerViewListener onRecyclerViewListener;
    private List<BankCard> list;
    private boolean isDeleteMode = false;

    public CardAdapter(List<BankCard> list) {
        this.list = list;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public void setMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the XML layout params are dropped, so full width and wrapped height
        // are set here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        cardViewHolder.position = position;
        BankCard card = list.get(position);
        cardViewHolder.bankName.setText(card.getBankBranch());
        cardViewHolder.cardNumber.setText(bankCardReplaceWithStar(card.getBankCardNumber()));
        if (isDeleteMode) {
            cardViewHolder.cardEdit.setText("删除");
        } else {
            cardViewHolder.cardEdit.setText("编辑");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds the pattern (?<=\d{0})\d(?=\d{4}), which replaces with '*' each digit that has at
     * least four more digits after it. For "6222021234567890" the first twelve digits are
     * replaced, giving "************7890". Four or fewer digits come back unchanged, and null or
     * empty input returns null. A non-digit separator breaks the run of four, so only digit runs
     * longer than four are masked.
     */
    public String bankCardReplaceWithStar(String bankCardNum) {
        if (bankCardNum == null || bankCardNum.isEmpty()) {
            return null;
        }
        String start = "(?<=\\d{";

        String end = "})\\d(?=\\d{4})";

        // The 0 is the lookbehind count; a value n would leave the first n digits visible.
        String regex = start + 0 + end;
        bankCardNum = replaceAction(bankCardNum, regex);
        return bankCardNum;

    }

    private String replaceAction(String bankCardNum, String regex) {

        return bankCardNum.replaceAll(regex, "*");
    }

    class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        public TextView bankName;
        public TextView cardNumber;
        public TextView cardEdit;
        public int position;

        public CardViewHolder(View itemView) {
            super(itemView);
            bankName = (TextView) itemView.findViewById(R.id.card_bank_name);
            cardNumber = (TextView) itemView.findViewById(R.id.card_bank_number);
            cardEdit = (TextView) itemView.findViewById(R.id.card_bank_edit);

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            cardEdit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Lets the listener decide whether the long click is consumed; with no listener, false
            // is returned.
            if (onRecyclerViewListener != null) {
                return onRecyclerViewListener.onItemLongClick(position);
            }
            return false;
        }
    }
}
