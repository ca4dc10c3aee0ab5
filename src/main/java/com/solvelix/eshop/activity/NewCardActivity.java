/*
 * Lets the user enter an account holder name and card number and pick a bank, then sends the card
 * to the server with HttpMethods.setBankCard. When the intent carries a BankCard under "card", the
 * screen edits that card instead of creating one. init reads that extra, builds the spinner around
 * a placeholder at position 0, then requests the bank list, which is appended after the
 * placeholder. The spinner listener keeps the bank field in step with the selection. saveNewCard
 * validates the input and builds the record, and syncCard posts it; on a positive server id it
 * also stores the card through BankCardDao.
 */
package com.solvelix.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Bank;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.db.BankCard;
import com.solvelix.eshop.db.BankCardDao;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewCardActivity extends ActionBaseActivity{
    @BindView(R.id.new_card_name_et)
    public EditText nameEt;

    @BindView(R.id.new_card_number_et)
    public EditText cardNumberEt;

    @BindView(R.id.new_card_bank_spinner)
    public Spinner spinner;

    /**
     * Holds the same list object as bankList, so appending to bankList and calling
     * notifyDataSetChanged is enough to refresh the spinner.
     */
    private MyAdapter adapter;

    /**
     * Index equals spinner position: index 0 is always the placeholder, and server banks follow
     * from index 1.
     */
    private List<Bank> bankList = new ArrayList<>();

    /**
     * Non-null means an existing card is being edited; it decides the prefill and whether the save
     * path updates or inserts.
     */
    private BankCard card;

    /**
     * The chosen bank, or null while the placeholder or nothing is selected; saveNewCard refuses
     * to save while it is null.
     */
    private Bank bank;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_card;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setMyActionBarTitleAndBack("新建银行卡", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        // Read before initSpinner, because initSpinner prefills the text fields from it.
        card = (BankCard) getIntent().getSerializableExtra("card");

        initSpinner();

        // Called after initSpinner, because the response appends to bankList and notifies the
        // adapter, so both must already exist.
        getBank();
    }

    private void initSpinner() {
        adapter = new MyAdapter(this);

        // placeholder entry at position 0
        Bank bank = new Bank();
        // The listener never turns position 0 into a bank, so this id and name are never saved.
        bank.setBankId(0);
        bank.setBankName("请选择");

        bankList.add(bank);

        // Only the reference is stored, not a copy, so later additions to bankList show up in the
        // spinner.
        adapter.setDatas(bankList);
        spinner.setAdapter(adapter);

        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Example: after loading, the list is [placeholder, A, B]; position 2 gives B, and
                // position 0 clears the choice.
                if (position == 0){
                    NewCardActivity.this.bank = null;
                    return;
                }

                NewCardActivity.this.bank = bankList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                NewCardActivity.this.bank = null;
            }
        });

        // Only the name and number are prefilled; the spinner stays on the placeholder, so the
        // bank must be chosen again even when editing.
        if (card != null){
            nameEt.setText(card.getName());
            cardNumberEt.setText(card.getBankCardNumber());
        }

    }

    @OnClick(R.id.new_card_save)
    public void saveNewCard(){

        // Trimming makes input of only whitespace count as empty.
        String name = nameEt.getText().toString().trim();

        if (TextUtils.isEmpty(name)){
            Toast.makeText(this, "开户人姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String number = cardNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(number)){
            Toast.makeText(this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The checks run in the order name, number, bank, and the first one that fails shows its
        // message and stops the save.
        if (bank == null){
            Toast.makeText(this, "开户行不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // A new card goes out with operate 1 and isSync 0; the edit branch below overwrites
        // operate with 3 and copies the existing card's id and cid.
        BankCard bankCard = new BankCard();
        bankCard.setOperate(1);
        bankCard.setIsSync(0);
        bankCard.setName(name);
        bankCard.setBankCardNumber(number);
        bankCard.setBankBranch(bank.getBankName());
        bankCard.setBankId(bank.getBankId());
        bankCard.setBankCardType("1");

        if (card != null) {

            bankCard.setOperate(3);
            bankCard.setId(card.getId());
            bankCard.setCid(card.getCid());

            // isUpdate later decides whether a successful response updates the local row or
            // inserts a new one.
            syncCard(bankCard, true);
        }
        else
            syncCard(bankCard, false);
    }

    /**
     * The card is wrapped in a one-element list for the request, so the first element of the
     * response data is read as this card's id.
     */
    private void syncCard(final BankCard card, final boolean isUpdate){
        final List<BankCard> requests = new ArrayList<>();
        requests.add(card);

        SubscriberListener<ResponseList<Long>> listener = new SubscriberListener<ResponseList<Long>>() {
            @Override
            public void onNext(ResponseList<Long> response) {

                if (response.getRet() == 0){

                    BankCardDao cardDao = DbCore.getSession().getBankCardDao();

                    Long id =  response.getData().get(0);
                    BankCard card = requests.get(0);

                    // The card is only stored locally when the returned id is positive: it is
                    // marked operate 0 and isSync 1 and given that id. The activity still finishes
                    // on ret 0 even when the id is not positive.
                    if (id > 0){
                        card.setOperate(0);
                        card.setIsSync(1);
                        card.setId(id);
                        if (isUpdate)
                            cardDao.update(card);
                        else
                            cardDao.insert(card);
                    }

                    finish();
                }
                else if (response.getRet() == 999){
                    Toast.makeText(NewCardActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(NewCardActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                }
                else
                    Toast.makeText(NewCardActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        };

        // ProgressSubscriber takes the listener and this activity as its context.
        HttpMethods.getInstance().setBankCard(new ProgressSubscriber<ResponseList<Long>>(listener, this), requests);
    }

    private void getBank(){

        SubscriberListener<ResponseList<Bank>> bankListListener = new SubscriberListener<ResponseList<Bank>>() {
            @Override
            public void onNext(ResponseList<Bank> response) {

                // On failure only the placeholder remains, so bank stays null and saving is
                // blocked.
                if (response.getRet() == 0){
                    bankList.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                }
                else
                    Toast.makeText(NewCardActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        };

        HttpMethods.getInstance().getBank(new ProgressSubscriber<ResponseList<Bank>>(bankListListener, this));
    }

    /**
     * Any touch that reaches the activity hides the keyboard for both text fields, and returning
     * true marks the event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        manager.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(cardNumberEt.getWindowToken(), 0);

        return true;
    }

    /**
     * Spinner adapter that shows each bank as a padded TextView with its bank name.
     */
    public class MyAdapter extends BaseAdapter {
        Context mContext;
        List<Bank> datas = new ArrayList<>();

        public MyAdapter(Context context){
            this.mContext = context;
        }

        /**
         * Keeps the given list itself, then refreshes the views.
         */
        public void setDatas(List<Bank> datas){
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero items.
            return datas==null?0:datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas==null?null:datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // A new TextView is made only when no view is offered for reuse; padding is 20 px on
            // every side.
            if (view == null) {
                view = new TextView(mContext);
                view.setPadding(20, 20,20, 20);
            }

            ((TextView) view).setText(datas.get(position).getBankName());

            return view;
        }
    }
}
