/*
 * Shows banks in a searchable three-column grid, together with branding, loading, error, retry and
 * no-match states, all driven by a presenter. onCreateView binds the views, creates
 * BankListPresenter (which registers itself through setPresenter) and starts it, and onDestroy
 * stops it. The presenter pushes state in through the contract methods. User input goes back as
 * Observables: search text, bank clicks and try-again clicks. The adapter exists only after
 * showBanks, so getBankIndex and observeBankSelection depend on that call having happened first.
 */
package com.melderel.checkOut.banking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;
import com.jakewharton.rxbinding.view.RxView;
import com.melderel.R;
import com.melderel.checkOut.EBanking.helper.BankAdapter;
import com.melderel.checkOut.EBanking.helper.BankItem;
import com.melderel.checkOut.EBanking.helper.BankingData;
import com.melderel.checkOut.banking.dialog.BankDetailsDialog;
import com.melderel.utils.EmptyUtil;
import com.melderel.utils.NetworkUtil;
import com.melderel.utils.ResourceUtil;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class BankListFragment extends Fragment implements BankContract.View2 {

    private FragmentActivity activity;

    private BankContract.Presenter presenter;

    private RecyclerView recyclerView;
    private LinearLayout indentedLayout;
    private LinearLayout brandingLayout;
    private FrameLayout loadingLayout;
    private AppCompatTextView messageView;
    private MaterialButton tryAgainButton;

    private BankAdapter adapter;
    private AppBarLayout appBarLayout;
    private SearchView searchView;
    private FrameLayout searchLayout;

    @Override
    public void setPresenter(BankContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNetworkError() {
        // The try-again button stays hidden here, unlike showError, so this message offers no
        // retry.
        loadingLayout.setVisibility(View.INVISIBLE);
        tryAgainButton.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(ResourceUtil.getString(activity, R.string.network_error_body));
    }

    @Override
    public void showError(String message) {
        loadingLayout.setVisibility(View.INVISIBLE);
        // The retry button is shown so the presenter's try-again subscription can restart loading;
        // the text is shown exactly as passed in.
        tryAgainButton.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(activity);
    }

    @Override
    public void setContentVisible(boolean visible) {
        // When false, the indented layout collapses (GONE), but the loader only becomes INVISIBLE
        // and so still takes up its space.
        indentedLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setSearchVisible(boolean visible) {
        searchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoBanks(boolean visible) {
        // true hides the grid and shows the indented area; the no-banks text is set and made
        // visible in both cases.
        recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
        indentedLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(ResourceUtil.getString(activity, R.string.no_banks));
    }

    @Override
    public void showBanks(List<BankItem> banks) {
        appBarLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        // Each call builds a fresh adapter, and getBankIndex and observeBankSelection always use
        // the most recent one.
        adapter = new BankAdapter(activity, banks);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void showBranding() {
        brandingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Observable<Integer> getBankIndex(String bankName) {
        // A one-element array lets the lambda store the filter result, since a captured local must
        // be effectively final.
        Integer[] bankIndex = new Integer[1];
        PublishSubject<Integer> subject = PublishSubject.create();
        // The adapter is filtered on the UI thread; the result is emitted through the subject
        activity.runOnUiThread(() -> {
            // The presenter treats a returned 0 as no matching banks and any other value as a
            // match.
            bankIndex[0] = adapter.filter(bankName);
            subject.onNext(bankIndex[0]);
        });
        // The subject never completes; each call emits exactly one value, once the posted filter
        // has run.
        return subject;
    }

    @Override
    public Observable<HashMap<String, String>> observeBankSelection() {
        // This reads the adapter field, so it is valid only after showBanks has set it.
        return adapter.observeItemClicks();
    }

    @Override
    public Observable<CharSequence> observeSearchQueries() {
        return RxSearchView.queryTextChanges(searchView);
    }

    @Override
    public HashMap<String, Observable<Void>> observeTryAgainClicks() {
        // The single key try_again is the one the presenter looks up to subscribe to retry clicks.
        return new HashMap<String, Observable<Void>>() {{
            put("try_again", RxView.clicks(tryAgainButton));
        }};
    }

    @Override
    public void showBankDetails(BankingData data) {
        BankDetailsDialog dialog = new BankDetailsDialog();
        Bundle bundle = new Bundle();
        // The banking data reaches the dialog as a Serializable argument under the key data.
        bundle.putSerializable("data", data);
        dialog.setArguments(bundle);
        // Without a fragment manager, the dialog is built but never shown.
        if (EmptyUtil.isNotNull(getFragmentManager())) {
            dialog.show(getFragmentManager(), dialog.getTag());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.banking, container, false);
        activity = getActivity();
        presenter = new BankListPresenter(this);
        recyclerView = view.findViewById(R.id.rvList);
        indentedLayout = view.findViewById(R.id.llIndented);
        brandingLayout = view.findViewById(R.id.llCardBranding);
        loadingLayout = view.findViewById(R.id.flLoad);
        messageView = view.findViewById(R.id.tvMessage);
        tryAgainButton = view.findViewById(R.id.btnTryAgain);
        appBarLayout = view.findViewById(R.id.appBar);
        searchView = view.findViewById(R.id.svBank);
        searchLayout = view.findViewById(R.id.flSearchBank);
        // Start runs only after every view is bound, because it immediately calls showBranding,
        // setContentVisible and observeTryAgainClicks.
        presenter.start();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the presenter releases its subscriptions and the loader's work when the
        // fragment is destroyed.
        presenter.stop();
    }

}
