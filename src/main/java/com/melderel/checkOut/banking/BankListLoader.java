/*
 * Runs one blocking bank-list request on the IO scheduler, using the public key of the stored
 * checkout Config, and hands the result to the main thread through a ReplaySubject. The loader
 * keeps the Subscription of its last fetch, so unsubscribe() can stop that fetch when the screen
 * goes away.
 */
package com.melderel.checkOut.banking;

import com.melderel.checkOut.EBanking.helper.BankItem;
import com.melderel.checkOut.api.CheckOutService;
import com.melderel.utils.Store;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;
import rx.Subscription;

/**
 * Fetches the e-banking bank list from the payment provider off the main thread and delivers it on
 * the main thread. unsubscribe() drops a fetch still running.
 */
class BankListLoader {

    /**
     * Holds only the fetch started by the latest getBanks() call; a call made before it is no
     * longer reachable from here.
     */
    private Subscription subscription;

    Observable<List<BankItem>> getBanks() {
        // When no Config is stored, an empty key is passed to the request.
        final String publicKey = Store.getConfig() != null ? Store.getConfig().getPublicKey() : "";
        // A ReplaySubject keeps the list and the completion or error it received, so a caller that
        // subscribes after the request has ended still gets them.
        ReplaySubject<List<BankItem>> subject = ReplaySubject.create();
        // The subject is subscribed as the Observer, so an exception thrown by the request reaches
        // the caller as onError.
        subscription = Observable.fromCallable(() -> CheckOutService.fetchEBankingBanks(publicKey))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);
        return subject;
    }

    void unsubscribe() {
        // Calling this twice, or before any fetch, does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
