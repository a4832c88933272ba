/*
 * Declares the two sides of the e-banking bank list screen. View2 draws the list, the search box,
 * the error and empty states and the branding, and it exposes the user's taps and queries as Rx
 * streams. Presenter is only started and stopped, and it drives the view through those streams and
 * calls; setPresenter links the pair.
 */
package com.melderel.checkOut.banking;

import com.melderel.checkOut.EBanking.helper.BankItem;
import com.melderel.checkOut.EBanking.helper.BankingData;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Contract between the bank list screen (View2) and its presenter.
 */
public interface BankContract {

    interface View2 {

        void setPresenter(Presenter presenter);

        void showNetworkError();

        void showError(String message);

        boolean isNetworkAvailable();

        void setContentVisible(boolean visible);

        void setSearchVisible(boolean visible);

        void showNoBanks(boolean visible);

        void showBanks(List<BankItem> banks);

        void showBranding();

        Observable<Integer> getBankIndex(String bankName);

        Observable<HashMap<String, String>> observeBankSelection();

        Observable<CharSequence> observeSearchQueries();

        HashMap<String, Observable<Void>> observeTryAgainClicks();

        void showBankDetails(BankingData data);
    }

    interface Presenter {

        void start();

        void stop();
    }
}
