/*
 * Shows a user's income for one month: two labels for that month's amount and the total amount,
 * with a list of income entries below them. init sets up the list, puts the current month into a
 * read-only date field and loads that month at once. Picking a date in the dialog relabels the
 * field and loads the chosen month. Every load goes through getIncome, which sends a year-month
 * string to HttpMethods and, on ret 0, refills the shared incomeList in place before notifying the
 * adapter; a ret of 999 instead starts FenxiaoService with login set to 0.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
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
import com.solvelix.eshop.adapter.IncomeAdapter;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.Income;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;
import com.solvelix.eshop.view.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class IncomeActivity extends ActionBaseActivity {

    @BindView(R.id.income_top_income)
    public TextView incomeTv;
    @BindView(R.id.income_top_total_income)
    public TextView totalIncomeTv;
    @BindView(R.id.income_date)
    public EditText dateEd;

    @BindView(R.id.recycler_income)
    public RecyclerView recyclerView;

    private IncomeAdapter adapter;
    /**
     * Backing list passed to IncomeAdapter in init; getIncome only clears and refills it and never
     * reassigns it, so this field keeps pointing at the instance the adapter was built with.
     */
    private ArrayList<Income.Info> incomeList;



    @Override
    protected int getContentViewId() {
        return R.layout.activity_income;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The left action-bar button closes the screen; the right one is given an empty handler,
        // so tapping it does nothing.
        setMyActionBarTitleAndBack(getString(R.string.income), new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                IncomeActivity.this.finish();
            }

            @Override
            public void onRightClick() {

            }
        });



        // Declares that changes to the adapter's contents do not change the RecyclerView's own
        // size, so it can skip a full relayout on each refresh.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        incomeList = new ArrayList<Income.Info>();
        adapter = new IncomeAdapter(this, incomeList);
        // Taps on rows do nothing, and long presses return false, so they are reported as not
        // consumed.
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

        recyclerView.addItemDecoration(
                new SpacesItemDecoration(this, 0.5f));

        // With focus disabled, the soft keyboard never opens and the text can't be typed; a tap
        // only reaches the click listener below, which opens the picker.
        dateEd.setCursorVisible(false);
        dateEd.setFocusable(false);
        dateEd.setFocusableInTouchMode(false);
        // Captured once, so it supplies the initial month and also the starting date of every
        // picker opened later.
        final Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1: for year Y and Calendar.MONTH 2 the label
        // reads Y年3月.
        String date_ed = String.format("%d年%d月", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1);
        dateEd.setText(date_ed);
        // The request key uses the same year and month without zero padding, so that case sends
        // "Y-3", not "Y-03".
        String date = c.get(Calendar.YEAR) + "-"
                + (c.get(Calendar.MONTH) + 1);
        getIncome(date);

        dateEd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Because c is never updated after a pick, the dialog always opens on the date
                // from init rather than on the month shown last.
                new DatePickerDialog(IncomeActivity.this, 0, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based as well, so it gets the same +1 before
                        // building both the label and the request key.
                        String date_ed = String.format("%d年%d月", year, month + 1);
                        dateEd.setText(date_ed);
                        String date = year
                                + "-" + (month + 1);
                        getIncome(date);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void getIncome(String date){
        SubscriberListener<ResponseBody<Income>> listener = new SubscriberListener<ResponseBody<Income>>() {
            @Override
            public void onNext(ResponseBody<Income> response) {

                // Three cases: ret 0 fills the screen, ret 999 shows the token_out message and
                // restarts the service, and any other ret shows the server's msg. A null response
                // falls through all three and changes nothing.
                if(response!=null&&response.getRet()==0){
                    incomeTv.setText(""+response.getData().getAmount());
                    totalIncomeTv.setText(""+response.getData().getTotalAmount());
                    // Clearing before addAll replaces the previous month's rows instead of
                    // appending to them; notifyDataSetChanged then makes the RecyclerView redraw
                    // from the refilled list.
                    incomeList.clear();
                    incomeList.addAll(response.getData().getInfo());
                    adapter.notifyDataSetChanged();
                }else if(response!=null&&response.getRet()==999){
                    Toast.makeText(IncomeActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    // The extra "login" is 0 here, where LoginActivity sends 1 after a successful
                    // sign-in.
                    Intent service = new Intent(IncomeActivity.this, FenxiaoService.class);
                    service.putExtra("login", 0);
                    startService(service);
                }else if(response!=null){
                    Toast.makeText(IncomeActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // ProgressSubscriber gets the listener and this activity; the server's reply for the given
        // date reaches onNext above.
        HttpMethods.getInstance().getIncome(new ProgressSubscriber<ResponseBody<Income>>(listener,
                IncomeActivity.this), date);
    }
}
