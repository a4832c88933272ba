/*
 * Loads the bank list and moves the view through its branding, loading, list, error and search
 * states. Each start re-reads config, shows the loader and subscribes to retry clicks. Then, if
 * the network is available, it fetches the banks; otherwise it shows a network error. On success
 * it shows the grid and wires bank clicks to a details dialog and debounced search text to
 * filtering. On failure it shows the error and reports it to the checkout listener. All
 * subscriptions live in one composite that start and stop clear.
 */
package com.melderel.checkOut.banking;

import com.melderel.checkOut.EBanking.helper.BankItem;
import com.melderel.checkOut.EBanking.helper.BankingData;
import com.melderel.checkOut.api.Config;
import com.melderel.checkOut.api.ErrorAction;
import com.melderel.utils.EmptyUtil;
import com.melderel.utils.GuavaUtil;
import com.melderel.utils.Store;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

class BankListPresenter implements BankContract.Presenter {

    private final BankContract.View2 view;

    private BankListLoader loader;
    private CompositeSubscription subscriptions;

    private Config config;

    BankListPresenter(BankContract.View2 view) {
        // A null view fails at construction; the presenter then registers itself with the view.
        this.view = GuavaUtil.checkNotNull(view);
        view.setPresenter(this);
        this.loader = new BankListLoader();
        this.subscriptions = new CompositeSubscription();
    }

    private void onTryAgainClicked(Void aVoid) {
        // A retry reruns the whole start sequence, including the network check and a new fetch.
        start();
    }

    @Override
    public void start() {
        // Config is re-read on every start and later used by onError and onBankDetails.
        config = Store.getConfig();
        view.showBranding();
        view.setContentVisible(true);
        // Every start, including each retry, drops earlier subscriptions before adding a single
        // try-again subscription to the same composite.
        subscriptions.clear();
        subscriptions.add(view.observeTryAgainClicks().get("try_again").subscribe(this::onTryAgainClicked));
        if (view.isNetworkAvailable()) {
            subscriptions.add(loader.getBanks().subscribe(new Subscriber<List<BankItem>>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    view.showError(e.getMessage());
                    // Besides the on-screen message, the failure goes to the checkout listener
                    // tagged with the bank-list fetch action.
                    config.getOnCheckOutListener().onError(ErrorAction.FETCH_CARD_BANK_LIST.getAction(), e.getMessage());
                }

                @Override
                public void onNext(List<BankItem> banks) {
                    onBanksLoaded(banks);
                }

                private void onSearch(CharSequence queryText) {
                    // Each search adds another subscription to the composite, and these build up
                    // until the next clear.
                    subscriptions.add(view.getBankIndex("" + queryText).subscribe(this::onBankIndex));
                }

                private void onBankIndex(Integer bankIndex) {
                    if (EmptyUtil.isNotNull(bankIndex)) {
                        // For example, an index of 0 shows the no-banks state, while 2 restores
                        // the grid.
                        view.showNoBanks(bankIndex == 0);
                    }
                }

                private void onBankDetails(HashMap<String, String> bundle) {
                    // A key missing from the click map becomes a null field, since HashMap.get
                    // returns null.
                    view.showBankDetails(new BankingData(
                            bundle.get("idx"),
                            bundle.get("name"),
                            bundle.get("logo"),
                            bundle.get("icon"),
                            config));
                }

                public void onBanksLoaded(List<BankItem> banks) {
                    view.setContentVisible(false);
                    view.showBanks(banks);
                    // Search appears only above three banks: four banks show it, three hide it.
                    view.setSearchVisible(banks.size() > 3);
                    subscriptions.add(view.observeBankSelection().subscribe(this::onBankDetails));
                    // Only a query followed by a 500 ms pause is filtered, so typing ab quickly
                    // runs one search; RxBinding also emits the current text on subscription.
                    subscriptions.add(view.observeSearchQueries().debounce(500, TimeUnit.MILLISECONDS).subscribe(this::onSearch));
                }
            }));
        } else {
            view.showNetworkError();
        }
    }

    @Override
    public void stop() {
        // Clears only a non-empty composite that is still active. After clearing, the
        // composite stays usable for a later start.
        if (EmptyUtil.isNotNull(subscriptions) && subscriptions.hasSubscriptions() && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
        // The loader is unsubscribed even when the composite had nothing to clear.
        loader.unsubscribe();
    }

}
