/*
 * STAND-IN for the network part of the "melderel" payment provider (an outside billing service
 * that can't be had here): its e-banking bank list and its payment initiation. It makes no network
 * call. The bank list is a small fixed sample; a payment always answers UNPAID (an exception the
 * checkout reports to OnCheckOutListener.onError) unless a test itself calls setAnswerPaid(true).
 */
package com.melderel.checkOut.api;

import com.melderel.checkOut.EBanking.helper.BankItem;
import com.melderel.checkOut.EBanking.helper.BankingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class CheckOutService {

    private static volatile boolean answerPaid = false;

    /** Only a test's own call may make the stand-in answer paid. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** The banks that offer e-banking for this merchant key. */
    public static List<BankItem> fetchEBankingBanks(String publicKey) {
        List<BankItem> banks = new ArrayList<>();
        banks.add(new BankItem("bank_1", "Sample Bank One", "Bank One", "", ""));
        banks.add(new BankItem("bank_2", "Sample Bank Two", "Bank Two", "", ""));
        banks.add(new BankItem("bank_3", "Sample Bank Three", "Bank Three", "", ""));
        banks.add(new BankItem("bank_4", "Sample Bank Four", "Bank Four", "", ""));
        return banks;
    }

    /**
     * Starts an e-banking payment of data's product from the given mobile number. Answers unpaid
     * (throws) unless a test has set it to paid; then it returns token, amount and product_identity.
     */
    public static HashMap<String, Object> initiateEBanking(BankingData data, String mobile) throws Exception {
        if (!answerPaid) {
            throw new Exception("Payment was not completed.");
        }
        Config config = data.getConfig();
        HashMap<String, Object> result = new HashMap<>();
        result.put("token", UUID.randomUUID().toString());
        result.put("amount", config != null ? config.getAmount() : 0L);
        result.put("product_identity", config != null ? config.getProductId() : "");
        result.put("product_name", config != null ? config.getProductName() : "");
        result.put("mobile", mobile);
        result.put("bank", data.getIdx());
        return result;
    }
}
