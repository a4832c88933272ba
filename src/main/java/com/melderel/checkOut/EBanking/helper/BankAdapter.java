/*
 * RecyclerView adapter over two lists: the full list it was given and a shown list that filter()
 * rebuilds and that binding and getItemCount read from. Each row shows the short name when
 * present, otherwise the full name, and Picasso loads the logo. A tap publishes that bank's fields
 * through a PublishSubject.
 */
package com.melderel.checkOut.EBanking.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melderel.R;
import com.melderel.utils.EmptyUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Grid of banks. filter() narrows the shown banks by name and returns how many match; a tap on a
 * bank is emitted by observeItemClicks() as a map with "idx", "name", "logo" and "icon".
 */
public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {

    private final Context context;
    /**
     * The caller's list is kept by reference, so later changes to it appear at the next filter()
     * call but not before.
     */
    private final List<BankItem> banks;
    /**
     * A separate copy that starts with every bank, so the grid is full until filter() is first
     * called. Clearing it never touches banks.
     */
    private final List<BankItem> shownBanks;
    /**
     * A PublishSubject does not replay, so a tap made before anyone subscribes is lost.
     */
    private final PublishSubject<HashMap<String, String>> itemClicks = PublishSubject.create();

    public BankAdapter(Context context, List<BankItem> banks) {
        this.context = context;
        this.banks = banks == null ? new ArrayList<BankItem>() : banks;
        this.shownBanks = new ArrayList<>(this.banks);
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.melderel_bank_item, parent, false);
        return new BankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        final BankItem bank = shownBanks.get(position);
        holder.tvBankName.setText(EmptyUtil.isEmpty(bank.getShortName()) ? bank.getName() : bank.getShortName());
        if (!EmptyUtil.isEmpty(bank.getLogo())) {
            Picasso.get().load(bank.getLogo()).into(holder.ivBankLogo);
        } else {
            // Rows are recycled. Without cancelling and clearing here, a reused row could keep, or
            // later receive, the previous bank's logo.
            Picasso.get().cancelRequest(holder.ivBankLogo);
            holder.ivBankLogo.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values come from the bank captured at bind time. Any of them may be null if
                // the BankItem was built with null.
                HashMap<String, String> map = new HashMap<>();
                map.put("idx", bank.getIdx());
                map.put("name", bank.getName());
                map.put("logo", bank.getLogo());
                map.put("icon", bank.getIcon());
                itemClicks.onNext(map);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownBanks.size();
    }

    /**
     * Shows the banks whose name or short name contains the text (ignoring case); an empty text
     * shows them all. Returns the number of banks shown.
     */
    public int filter(String text) {
        // Example: filter(" RB ") becomes "rb" and keeps a bank whose short name is "RB", even if
        // its full name lacks those letters. A null or blank text keeps every bank.
        String query = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        shownBanks.clear();
        for (BankItem bank : banks) {
            String name = bank.getName() == null ? "" : bank.getName().toLowerCase(Locale.getDefault());
            String shortName = bank.getShortName() == null ? "" : bank.getShortName().toLowerCase(Locale.getDefault());
            if (query.isEmpty() || name.contains(query) || shortName.contains(query)) {
                shownBanks.add(bank);
            }
        }
        // The whole grid is redrawn. The returned count is 0 when nothing matched.
        notifyDataSetChanged();
        return shownBanks.size();
    }

    public Observable<HashMap<String, String>> observeItemClicks() {
        return itemClicks;
    }

    static class BankViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBankLogo;
        TextView tvBankName;

        BankViewHolder(View itemView) {
            super(itemView);
            ivBankLogo = itemView.findViewById(R.id.ivBankLogo);
            tvBankName = itemView.findViewById(R.id.tvBankName);
        }
    }
}
