/*
 * Shows the signed-in user's transaction history as rows grouped by date, with cash, credit and
 * combined totals, and lets the user filter the list or request an emailed export.
 * onActivityCreated binds the list and loads the first page through transactionHistoryAPI.
 * Scrolling to the last row requests the next page, using the server's available_date as a cursor,
 * but only while no date range is set. The inner filter dialog writes startDate, endDate and
 * transactionType straight into the fragment's fields, resets the cursor and list, and reloads.
 * The export dialog sends an email and the current date range to a separate endpoint.
 */
package com.app.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.BaseResponse;
import com.app.Response.TransactionHistoryResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TransactionHistoryFragment extends BaseFragment implements View.OnClickListener {

    TextView tvTotalAmount, tvCredit, tvCash, tvNoRecordsFound;
    ImageView ivFilter;

    RecyclerView rvHistory;

    TransactionHistoryAdapter transactionHistoryAdapter;
    TransactionHistoryDetailAdapter transactionHistoryDetailAdapter;

    /**
     * One entry per date group, each carrying its own list of values. The outer adapter reads this
     * list directly, so every change to it must be followed by notifyDataSetChanged.
     */
    List<TransactionHistoryResponse.Data> historyList = new ArrayList<>();

    LinearLayoutManager linearLayoutManager;
    /**
     * lastDate is the paging cursor: when empty, the next successful response replaces the list;
     * otherwise it is appended. startDate and endDate are yyyy-MM-dd, and transactionType is a
     * spinner label. An empty string means the filter is unset, and all five values are sent with
     * each history request.
     */
    String lastDate = "", startDate = "", endDate = "", transactionType = "", userId = "";
    /**
     * Set when a network request starts and cleared in both callbacks, so the scroll listener
     * cannot start a second load-more while one is in flight.
     */
    boolean isLoading = false;
    ProgressBar pbLoadMore;

    /**
     * Packs the two arguments into the fragment's Bundle under the keys "USERID" and
     * "isUserComeFromNotification".
     */
    public static TransactionHistoryFragment getInstance(String userId, String isUserComeFromNotification) {
        TransactionHistoryFragment historyFragment = new TransactionHistoryFragment();
        Bundle b = new Bundle();
        b.putString("USERID", userId);
        b.putString("isUserComeFromNotification", isUserComeFromNotification);
        historyFragment.setArguments(b);
        return historyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_transaction_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //set Header
        setHeader();
        // The views are looked up here because onActivityCreated, which runs after this method,
        // uses rvHistory and the other views.
        ivFilter = (ImageView) view.findViewById(R.id.ivFilter);
        tvTotalAmount = (TextView) view.findViewById(R.id.tvTotalAmount);
        tvCredit = (TextView) view.findViewById(R.id.tvCredit);
        tvCash = (TextView) view.findViewById(R.id.tvCash);
        tvNoRecordsFound = (TextView) view.findViewById(R.id.tvNoRecordsFound);
        rvHistory = (RecyclerView) view.findViewById(R.id.rvHistory);
        pbLoadMore = (ProgressBar) view.findViewById(R.id.pbLoadMore);
        ivFilter.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user id used in requests comes from the stored signup profile; if no profile is
        // returned, userId stays empty and is sent as such.
        HashMap<String, String> profile = MIDatabaseHandler.getSignupData(mActivity);
        if (profile != null) {
            userId = profile.get("user_id");

        }
        // The adapter is attached before the first request, so the success callback's
        // notifyDataSetChanged refreshes a list that is already bound.
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvHistory.setLayoutManager(linearLayoutManager);
        transactionHistoryAdapter = new TransactionHistoryAdapter();
        rvHistory.setAdapter(transactionHistoryAdapter);
        // Loads the first page with the full-screen progress indicator rather than the footer
        // spinner.
        transactionHistoryAPI(false);

        rvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging only applies when no date range filter is set
                if (!Validation.isRequiredField(startDate) && !Validation.isRequiredField(endDate)) {
                    int itemPos = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 10 date groups loaded and a cursor present, settling the
                    // scroll with position 9 as the last visible row requests the next page. An
                    // empty cursor, an empty list, another position or a request in flight all
                    // skip it.
                    if (Validation.isRequiredField(lastDate) && !historyList.isEmpty() && itemPos == transactionHistoryAdapter.getItemCount() - 1 && !isLoading)
                        transactionHistoryAPI(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void setHeader() {
        mActivity.setToolBarForHistory("Transaction History");
    }

    /**
     * isLoadMore only chooses which progress indicator appears: the footer spinner or the blocking
     * dialog. Whether the result replaces or extends the list depends solely on lastDate.
     */
    private void transactionHistoryAPI(final boolean isLoadMore) {
        if (ConnectionDetector.isConnectingToInternet()) {
            isLoading = true;
            if (isLoadMore)
                pbLoadMore.setVisibility(View.VISIBLE);
            else
                CommonMethods.isProgressShowMessage(mActivity, "");
            // Prints the current cursor and filter values to standard output before each request.
            System.out.println("####lastDate-->" + lastDate + "   startDate-->" + startDate + "   endDate-->" + endDate
                    + "   transactionType-->" + transactionType);
            HashMap<String, String> map = new HashMap<>();
            map.put("last_date", lastDate);
            map.put("startDate", startDate);
            map.put("endDate", endDate);
            map.put("transaction_type", transactionType);
            map.put("user_id", userId);

            WebApiClient.getInstance().transactionHistory(mActivity, map, new WebApiClient.ApiCallBack<TransactionHistoryResponse>() {
                @Override
                public void success(TransactionHistoryResponse responseData, Response response) {
                    super.success(responseData, response);
                    // Both indicators are reset whichever one was shown, so the same callback
                    // serves first loads and load-more.
                    isLoading = false;
                    pbLoadMore.setVisibility(View.GONE);
                    CommonMethods.isProgressHide();
                    TransactionHistoryResponse.Response data = responseData.getResponse();
                    // A missing response body shows a toast and leaves the list, totals and cursor
                    // unchanged.
                    if (data == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    // Status is compared here as the string "1". Any other status, or null data,
                    // leaves the screen unchanged with no message from this method.
                    if (data.getStatus().equalsIgnoreCase("1") && data.getData() != null) {
                        // lastDate still holds the cursor of the request just answered, because it
                        // is only updated two steps later. If that cursor was empty, this page
                        // replaces the list.
                        if (!Validation.isRequiredField(lastDate))
                            historyList.clear();
                        if (!data.getData().isEmpty())
                            historyList.addAll(data.getData());
                        // The next request continues from this cursor. When the server returns a
                        // value that fails Validation.isRequiredField, the scroll listener stops
                        // asking for more.
                        lastDate = data.getAvailable_date();
                        if (historyList.isEmpty())
                            tvNoRecordsFound.setVisibility(View.VISIBLE);
                        else
                            tvNoRecordsFound.setVisibility(View.GONE);
                        transactionHistoryAdapter.notifyDataSetChanged();
                        // Totals come from each response, not from summing the rows. Example: cash
                        // 120.5 and credit 30 show "Cash: " and "Credit: " of each value rounded
                        // to two decimals, and a total of 150.5.
                        tvCash.setText("Cash: " + CommonMethods.roundTwoDecimals(data.getCash()));
                        tvCredit.setText("Credit: " + CommonMethods.roundTwoDecimals(data.getCredit()));
                        tvTotalAmount.setText("Rs. " + CommonMethods.roundTwoDecimals(data.getCredit() + data.getCash()));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    isLoading = false;
                    pbLoadMore.setVisibility(View.GONE);
                    CommonMethods.isProgressHide();
                }
            });
        } else {
            // Without a connection the retry screen is shown through a posted Runnable. Retry
            // always calls with isLoadMore false, and lastDate is left as it was, so a pending
            // cursor still appends.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            transactionHistoryAPI(false);
                        }
                    });

                }
            });
        }
    }


    /**
     * Sends the email with the current date range (empty when unfiltered) and the user id. The
     * dialog is passed in so it is dismissed only when the export succeeds.
     */
    private void csvDetailAPI(final String email, final Dialog dialog) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            HashMap<String, String> map = new HashMap<>();
            map.put("email", email);
            map.put("startDate", startDate);
            map.put("endDate", endDate);
            map.put("user_id", userId);
            WebApiClient.getInstance().exportCSV(mActivity, map, new WebApiClient.ApiCallBack<BaseResponse>() {
                @Override
                public void success(BaseResponse responseData, Response response) {
                    super.success(responseData, response);
                    CommonMethods.isProgressHide();
                    BaseResponse.Response data = responseData.getResponse();
                    if (data == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    // Here the status is an int: 1 toasts the server message and closes the
                    // dialog, 15 opens the invalid-session dialog, and other values do nothing.
                    if (data.getStatus() == 1) {
                        Methods.toast(data.getMessage(), mActivity);
                        dialog.dismiss();
                    } else if (data.getStatus() == 15) {
                        mActivity.methods.inValidSessionTokenDialog(data.getMessage(), mActivity, userId);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    CommonMethods.isProgressHide();
                }
            });
        } else {
            // The retry repeats the export with the same email and dialog.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            csvDetailAPI(email, dialog);

                        }
                    });
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the toolbar title each time this fragment becomes visible again while it is
        // attached.
        if (!hidden && isAdded()) {
            //set Header
            setHeader();
        }
    }


    @Override
    public void onClick(View v) {
        // Each tap builds a new dialog, and its onCreate reads the fragment's current filters to
        // prefill itself.
        if (v.getId() == R.id.ivFilter) {
            TransactionHistoryDialog transactionHistoryDialog = new TransactionHistoryDialog(mActivity);
            transactionHistoryDialog.show();
        }
    }


    /**
     * Non-static inner class that edits the fragment's filter fields when OK is pressed. The from
     * and to dates are kept both as text and as year, month and day numbers for the pickers.
     */
    public class TransactionHistoryDialog extends Dialog implements
            View.OnClickListener, AdapterView.OnItemSelectedListener {
        private TextView tvFrom, tvTo, tv_Dialog_OK, tv_Dialog_Cancel;
        Spinner sp_type;
        ImageView ivClear;
        Context mContext;
        /**
         * Set by the clear icon so that OK resets every filter. Picking a from date or a spinner
         * item other than the first unsets it.
         */
        boolean isClear = false;
        /**
         * Months are zero-based, as in Calendar and DatePicker; the displayed text adds 1.
         */
        int mYearFrom, mMonthFrom, mDayFrom, mYearTo, mMonthTo, mDayTo;
        String[] country = {"India", "USA", "China", "Japan", "Other"};
        ArrayAdapter<String> dataAdapter;

        public TransactionHistoryDialog(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_history);
            // Not cancelable, so the dialog closes only through Cancel, or through OK when
            // validation passes.
            setCancelable(false);
            tvFrom = (TextView) findViewById(R.id.tvFrom);
            tvTo = (TextView) findViewById(R.id.tvTo);
            tv_Dialog_Cancel = (TextView) findViewById(R.id.tv_Dialog_Cancel);
            tv_Dialog_OK = (TextView) findViewById(R.id.tv_Dialog_OK);
            ivClear = (ImageView) findViewById(R.id.ivClear);
            sp_type = (Spinner) findViewById(R.id.sp_type);

            tvFrom.setOnClickListener(this);
            tvTo.setOnClickListener(this);
            tv_Dialog_Cancel.setOnClickListener(this);
            tv_Dialog_OK.setOnClickListener(this);
            ivClear.setOnClickListener(this);
            sp_type.setOnItemSelectedListener(this);

            // The selected label is sent verbatim as transaction_type and later matched back by
            // text. Index 0 is the item the spinner shows after the clear icon resets it.
            List<String> transactionTypeList = new ArrayList<String>();
            transactionTypeList.add("Loaded by the user");
            transactionTypeList.add("Transferred from a friend");
            transactionTypeList.add("Refund for cancelled order");
            transactionTypeList.add("Delivered order cash back");
            transactionTypeList.add("Bhoj credit added");
            transactionTypeList.add("Used for delivery");
            transactionTypeList.add("Used to pay at restaurant");
            transactionTypeList.add("Transferred to a friend");
            transactionTypeList.add("Deducted by Bhoj admin");
            transactionTypeList.add("Cancelled order cash back");

            // row_history_trans lays out the closed spinner, and row_history_trans1 lays out the
            // drop-down rows.
            dataAdapter = new ArrayAdapter<String>(mContext,
                    R.layout.row_history_trans, transactionTypeList);
            dataAdapter.setDropDownViewResource(R.layout.row_history_trans1);
            sp_type.setPrompt("Select one option");
            sp_type.setAdapter(dataAdapter);

            // Restores an active range: each yyyy-MM-dd string splits on '-' into year, month and
            // day, and the month part loses 1 for Calendar (for example "03" becomes 2). The text
            // shows dd-MM-yyyy.
            if (Validation.isRequiredField(startDate) && Validation.isRequiredField(endDate)) {
                String splitDate[] = startDate.split("-");
                mYearFrom = Validation.getInt(splitDate[0]);
                mMonthFrom = Validation.getInt(splitDate[1]) - 1;
                mDayFrom = Validation.getInt(splitDate[2]);
                tvFrom.setText(Methods.getChangedDateFormat(startDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                String splitEndDate[] = endDate.split("-");
                mYearTo = Validation.getInt(splitEndDate[0]);
                mMonthTo = Validation.getInt(splitEndDate[1]) - 1;
                mDayTo = Validation.getInt(splitEndDate[2]);
                tvTo.setText(Methods.getChangedDateFormat(endDate, "yyyy-MM-dd", "dd-MM-yyyy"));
            }

            // Reselects the saved type by case-insensitive label match. If nothing matches, the
            // spinner stays on the first item it selects by default.
            if (Validation.isRequiredField(transactionType))
                for (int i = 0; i < transactionTypeList.size(); i++) {
                    if (transactionType.equalsIgnoreCase(transactionTypeList.get(i)))
                        sp_type.setSelection(i);
                }
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // A picked type undoes a pending clear; the first item is the one that setting the
            // adapter again (ivClear) selects, which keeps it.
            if (i != 0)
                isClear = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }

        @Override
        public void onClick(View v) {


            switch (v.getId()) {
                case R.id.ivClear:
                    // Clearing only changes the dialog; the fragment's filters and list change
                    // when OK is pressed.
                    isClear = true;
                    tvFrom.setText("");
                    tvTo.setText("");
                    sp_type.setPrompt("Select one option");
                    // Setting the adapter again resets the spinner to its first item.
                    sp_type.setAdapter(dataAdapter);
                    break;
                case R.id.tvFrom:
                    openCalender(tvFrom);
                    break;
                case R.id.tvTo:
                    // The to picker uses the from date as its minimum, so a from date must be
                    // chosen first.
                    if (Validation.isRequiredField(tvFrom.getText().toString()))
                        openCalenderTo(tvTo);
                    else
                        Methods.toast("Please select from date first.", getActivity());
                    break;
                case R.id.tv_Dialog_Cancel:
                    dismiss();
                    break;
                case R.id.tv_Dialog_OK:
                    if (validation()) {
                        // Picking a from date blanks the to date, and validation rejects a from
                        // date without a to date, so here both are set or both are empty. Each is
                        // converted from dd-MM-yyyy to the yyyy-MM-dd the API takes.
                        if ((Validation.isRequiredField(tvFrom.getText().toString()) || Validation.isRequiredField(tvTo.getText().toString())) && !isClear) {
                            startDate = Methods.getChangedDateFormat(tvFrom.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");
                            endDate = Methods.getChangedDateFormat(tvTo.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");
                        } else {
                            startDate = "";
                            endDate = "";
                        }
                        // Unless cleared, whatever label the spinner currently shows becomes the
                        // type filter.
                        if (sp_type.getSelectedItem() != null && !isClear) {
                            transactionType = sp_type.getSelectedItem().toString();
                        } else
                            transactionType = "";
                        // Resetting the cursor and list makes the reload a first page that
                        // replaces the rows. It also stops the scroll listener from paging with a
                        // cursor from the old filter.
                        lastDate = "";
                        historyList.clear();
                        transactionHistoryAdapter.notifyDataSetChanged();
                        transactionHistoryAPI(false);
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * With isClear set, any input is accepted. Otherwise a from date needs a to date, and a
         * selected non-empty type passes on its own; without one, both dates are required.
         */
        private boolean validation() {
            if (isClear)
                return true;
            // Reachable only when the spinner has no selection, since both date texts must also be
            // empty.
            if (!Validation.isRequiredField(tvFrom.getText().toString()) && !Validation.isRequiredField(tvTo.getText().toString()) && sp_type.getSelectedItem() == null) {
                Methods.toast("Please select date or transaction type.", getActivity());
                return false;
            } else if (Validation.isRequiredField(tvFrom.getText().toString()) && !Validation.isRequiredField(tvTo.getText().toString())) {
                Methods.toast("Please select to date.", getActivity());
                return false;
            } else if (sp_type.getSelectedItem() != null && Validation.isRequiredField(sp_type.getSelectedItem().toString()))
                return true;
            else if (!isClear && !Validation.isRequiredField(tvFrom.getText().toString())) {
                Methods.toast("Please select from date.", getActivity());
                return false;
            } else if (!isClear && !Validation.isRequiredField(tvTo.getText().toString())) {
                Methods.toast("Please select to date.", getActivity());
                return false;
            } else
                return true;
        }

        /**
         * The picker opens on the current from date if one is shown, otherwise today, and cannot
         * go past today.
         */
        private void openCalender(final TextView textView) {
            final Calendar mCalendar = Calendar.getInstance();
            if (Validation.isRequiredField(tvFrom.getText().toString())) {
                mCalendar.set(mYearFrom, mMonthFrom, mDayFrom);
            }
            mYearFrom = mCalendar.get(Calendar.YEAR);
            mMonthFrom = mCalendar.get(Calendar.MONTH);
            mDayFrom = mCalendar.get(Calendar.DAY_OF_MONTH);

            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.AlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYearFrom = year;
                    mMonthFrom = monthOfYear;
                    mDayFrom = dayOfMonth;
                    // Changing the from date blanks the to date, so a to date earlier than the new
                    // from date cannot remain.
                    if (Validation.isRequiredField(tvTo.getText().toString()))
                        tvTo.setText("");
                    // Text is written unpadded as d-M-yyyy: day 7 with month index 2 becomes
                    // "7-3-" followed by the year.
                    textView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    // Choosing a date cancels a pending clear, so OK applies the new range.
                    isClear = false;
                }
            }, mYearFrom, mMonthFrom, mDayFrom);
            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            datePickerDialog.show();
        }

        /**
         * The picker opens on the current to date, or today, and allows dates from the chosen from
         * date up to today.
         */
        private void openCalenderTo(final TextView textView) {
            final Calendar mCalendar = Calendar.getInstance();
            final Calendar mCalendarFrom = Calendar.getInstance();
            if (Validation.isRequiredField(tvTo.getText().toString())) {
                mCalendar.set(mYearTo, mMonthTo, mDayTo);
            }
            if (Validation.isRequiredField(tvFrom.getText().toString())) {
                // mCalendarFrom stays at now when no from date is shown, which would make today
                // the only selectable day.
                mCalendarFrom.set(mYearFrom, mMonthFrom, mDayFrom);
            }
            mYearTo = mCalendar.get(Calendar.YEAR);
            mMonthTo = mCalendar.get(Calendar.MONTH);
            mDayTo = mCalendar.get(Calendar.DAY_OF_MONTH);
            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.AlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYearTo = year;
                    mMonthTo = monthOfYear;
                    mDayTo = dayOfMonth;
                    textView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                }
            }, mYearTo, mMonthTo, mDayTo);
            datePickerDialog.getDatePicker().setMinDate(mCalendarFrom.getTimeInMillis());
            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            datePickerDialog.show();
        }
    }

    /**
     * Asks for an email address and hands it, with itself, to csvDetailAPI; the dialog stays open
     * until the server reports success.
     */
    public class HistoryCSVDialog extends Dialog implements View.OnClickListener {
        private TextView tv_Dialog_OK, tv_Dialog_Cancel;
        EditText etEmail;

        Context mContext;

        public HistoryCSVDialog(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_history_csv);
            setCancelable(false);
            tv_Dialog_Cancel = (TextView) findViewById(R.id.tv_Dialog_Cancel);
            tv_Dialog_OK = (TextView) findViewById(R.id.tv_Dialog_OK);
            etEmail = (EditText) findViewById(R.id.etEmail);
            tv_Dialog_Cancel.setOnClickListener(this);
            tv_Dialog_OK.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_Dialog_Cancel:
                    dismiss();
                    break;
                case R.id.tv_Dialog_OK:
                    // When validation fails a toast is shown and nothing is sent.
                    if (validation())
                        csvDetailAPI(etEmail.getText().toString(), this);
                    break;
                default:
                    break;
            }
        }

        private boolean validation() {
            // Only checks that the field passes Validation.isRequiredField; the email format is
            // not checked here.
            if (!Validation.isRequiredField(etEmail.getText().toString())) {
                Methods.toast("Please enter an email address.", mActivity);
                return false;
            }
            return true;
        }
    }


    /**
     * Public entry point that opens the export dialog.
     */
    public void showCsvDialog() {
        HistoryCSVDialog csvDialog = new HistoryCSVDialog(mActivity);
        csvDialog.show();
    }


    /**
     * Outer list with one row per date group. Each row holds a nested RecyclerView that lists that
     * date's transactions.
     */
    public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.row_trans_history, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TransactionHistoryResponse.Data data = historyList.get(position);
            holder.tv_date.setText(data.getDate());
            // The group's values are copied into a new list, and a new layout manager and detail
            // adapter are set on every bind, because row holders are reused across different
            // groups.
            List<TransactionHistoryResponse.Value> list = new ArrayList<>();
            list.addAll(data.getValue());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity,
                    LinearLayoutManager.VERTICAL, false);
            holder.rvRowHistory.setLayoutManager(linearLayoutManager);
            // This field is overwritten on each bind, so it holds the adapter of the most recently
            // bound row.
            transactionHistoryDetailAdapter = new TransactionHistoryDetailAdapter(list);
            holder.rvRowHistory.setAdapter(transactionHistoryDetailAdapter);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            RecyclerView rvRowHistory;
            TextView tv_date;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                rvRowHistory = (RecyclerView) itemView.findViewById(R.id.rvRowHistory);
            }
        }
    }

    public class TransactionHistoryDetailAdapter extends RecyclerView.Adapter<TransactionHistoryDetailAdapter.ViewHolder> {

        List<TransactionHistoryResponse.Value> valueList;

        public TransactionHistoryDetailAdapter(List<TransactionHistoryResponse.Value> valueList) {
            this.valueList = valueList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.row_trans_history_detail, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return valueList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TransactionHistoryResponse.Value values = valueList.get(position);
            holder.tv_title.setText(values.getType());
            holder.tv_date.setText(values.getTime());
            // "Credit" in any letter case shows a green plus amount; every other value shows a red
            // minus. The amount is displayed as received, without rounding.
            if (values.getTransaction_type().equalsIgnoreCase("Credit")) {
                holder.tv_amount.setText("+ Rs. " + values.getAmount());
                holder.tv_amount.setTextColor(mResources.getColor(R.color.green2));
            } else {
                holder.tv_amount.setText("- Rs. " + values.getAmount());
                holder.tv_amount.setTextColor(mResources.getColor(R.color.red));
            }

            // Hides the separator view below the group's last transaction.
            if (position == valueList.size() - 1)
                holder.view.setVisibility(View.GONE);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_date, tv_title, tv_amount;
            View view;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
                view = itemView.findViewById(R.id.view);
            }
        }
    }
}
