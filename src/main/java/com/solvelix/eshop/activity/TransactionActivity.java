/*
 * Shows one month of income, payments and transaction rows, and lets the user pick another month.
 * init sets up the list and its adapter over transactionList, loads the current month, and makes
 * the date field open a date picker. Picking a date relabels the field and reloads for that month.
 * getTransaction sends the month string to HttpMethods; a reply with ret 0 replaces the totals and
 * the rows in place, and other replies show a message instead.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.adapter.TransactionAdapter;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.Transaction;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;
import com.solvelix.eshop.view.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class TransactionActivity extends ActionBaseActivity {

    @BindView(R.id.transaction_top_income)
    public TextView incomeTv;
    @BindView(R.id.transaction_top_pay)
    public TextView payTv;
    @BindView(R.id.transaction_date)
    public EditText dateEd;
    @BindView(R.id.recycler_transaction)
    public RecyclerView recyclerView;

    /**
     * Built once in init over transactionList and never replaced, so later loads must refresh the
     * list through it.
     */
    private TransactionAdapter adapter;
    /**
     * Holds the rows currently displayed; getTransaction clears and refills this same instance for
     * each month it loads.
     */
    private ArrayList<Transaction.Info> transactionList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_transaction;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack(getString(R.string.transaction), new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        transactionList = new ArrayList<>();
        adapter = new TransactionAdapter(this, transactionList);
        // Row taps and long presses are accepted but do nothing; returning false from the long
        // press reports it as not handled.
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(this, 0.5f));

        // The date field cannot take focus or show a cursor, so a tap reaches the click listener
        // below instead of opening the keyboard for typing.
        dateEd.setCursorVisible(false);
        dateEd.setFocusable(false);
        dateEd.setFocusableInTouchMode(false);
        // c is captured once here, so the picker always opens at the day init ran, not at the
        // month last chosen.
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so month index 2 is sent as "-3". The request string is
        // the year, a hyphen and the month with no zero padding, the same form onDateSet builds.
        getTransaction(c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1));
        // The label puts 年 (year) and 月 (month) after the numbers and is built separately from the
        // request string.
        String date = String.format("%d年%d月", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1);
        dateEd.setText(date);
        dateEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(TransactionActivity.this, 0, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // month is zero-based. The day is ignored because data is requested per
                        // month.
                        String date = String.format("%d年%d月", year, month + 1);
                        dateEd.setText(date);
                        getTransaction(year+"-"+(month+1));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Requests the transactions for one month, where time is "year-month" as built in init and
     * onDateSet. The listener is wrapped in a ProgressSubscriber tied to this activity, and its
     * onNext updates the views with the reply.
     */
    private void getTransaction(String time){
        SubscriberListener<ResponseBody<Transaction>> listener = new SubscriberListener<ResponseBody<Transaction>>() {
            @Override
            public void onNext(ResponseBody<Transaction> bodies) {
                // ret 0 fills the totals and the list. ret 999 shows the token_out message and
                // starts FenxiaoService with "login" set to 0. Any other ret shows the server's
                // message; a null body is ignored.
                if (bodies != null && bodies.getRet() == 0){
                    incomeTv.setText(getString(R.string.transaction_income) + bodies.getData().getIncome());
                    payTv.setText(getString(R.string.transaction_pay) + bodies.getData().getPay());

                    // The list is refilled in place rather than reassigned, so transactionList
                    // keeps referring to the instance handed to the adapter in init before
                    // notifyDataSetChanged redraws it.
                    transactionList.clear();
                    transactionList.addAll(bodies.getData().getInfo());
                    adapter.notifyDataSetChanged();
                }else if (bodies != null && bodies.getRet() == 999){
                    Toast.makeText(TransactionActivity.this,getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(TransactionActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                }else if (bodies != null){
                    Toast.makeText(TransactionActivity.this, bodies.getMsg(), Toast.LENGTH_LONG).show();
                }

            }
        };

        HttpMethods.getInstance().getTransaction(new ProgressSubscriber<ResponseBody<Transaction>>(listener, this), time);
    }

    /**
     * Returns Build.VERSION.SDK_INT, the API level of the device the app is running on.
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

}
