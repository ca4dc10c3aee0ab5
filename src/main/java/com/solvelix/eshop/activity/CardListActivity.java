/*
 * Lists bank cards from a local database table, hiding rows whose operate value is 2, and keeps
 * that table in step with the server. On open it loads the visible rows, fetches the server list
 * when none are visible, and resends every row with isSync 0 in one batch. Tapping a row returns
 * it to the caller with result code 1. The edit control opens NewCardActivity, or deletes the card
 * in delete mode, which a long press enters. The visible list is reloaded from the table after a
 * successful fetch, a delete response or a return from NewCardActivity.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.CardAdapter;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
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

public class CardListActivity extends ActionBaseActivity {

    @BindView(R.id.recycler_card)
    public RecyclerView recyclerCard;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_cart_list;
    }

    /**
     * The adapter shares this list, so every reload clears and refills it in place rather than
     * replacing it.
     */
    private ArrayList<BankCard> cardList = new ArrayList<>();
    private CardAdapter adapter;
    /**
     * Applies to every row at once and is reset only through back.
     */
    private boolean isDeleteMode = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("银行卡", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        recyclerCard.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerCard.setLayoutManager(layoutManager);

        // The list is reassigned before the adapter is built, so the adapter receives this
        // instance.
        cardList = new ArrayList<>();
        cardList.addAll(DbCore.getSession().getBankCardDao().queryBuilder()
                .where(BankCardDao.Properties.Operate.notEq(2)).list());
        // Fetches only when no visible row exists, so a table holding only pending deletes still
        // triggers a fetch.
        if (cardList.size()==0){
            getBankCard();
        }
        // Rows with isSync 0 are local changes the server has not yet accepted, including hidden
        // rows whose delete failed; they are sent in one batch.
        ArrayList<BankCard> list = new ArrayList<>();
        // loadAll includes hidden rows, so failed deletes are retried along with edits.
        for (BankCard bankCard : DbCore.getSession().getBankCardDao().loadAll()) {
            if (bankCard.getIsSync() == 0) {
                list.add(bankCard);
            }
        }
        if (list.size() > 0) {
            syncCard(list);
        }

        adapter = new CardAdapter(cardList);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The edit control's meaning depends on the mode: it deletes in delete mode and
                // opens the editor otherwise.
                if (v.getId() == R.id.card_bank_edit) {
                    if (isDeleteMode) {
                        deleteCard(position);
                    } else {
                        BankCard cardEntity = cardList.get(position);
                        Intent intent = new Intent(CardListActivity.this, NewCardActivity.class);
                        intent.putExtra("card", cardEntity);
                        // Request code 1; onActivityResult reloads the list whatever result comes
                        // back.
                        startActivityForResult(intent, 1);
                    }
                } else if (v.getId() == R.id.card_item_view) {
                    BankCard cardInfo = cardList.get(position);
                    // The launching intent is reused as the result data, with the chosen card
                    // added.
                    getIntent().putExtra("card", cardInfo);
                    setResult(1, getIntent());
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press, and any row switches the whole list into
                // delete mode.
                isDeleteMode = true;
                adapter.setMode(isDeleteMode);
                adapter.notifyDataSetChanged();
                return true;
            }
        });


        recyclerCard.setAdapter(adapter);
        recyclerCard.addItemDecoration(new SpacesItemDecoration(this, 0.5f));

    }

    private void getBankCard() {
        SubscriberListener<ResponseList<BankCard>> subscriberListener = new SubscriberListener<ResponseList<BankCard>>() {

            @Override
            public void onNext(ResponseList<BankCard> cardEntityResponseList) {
                if (cardEntityResponseList.getRet() == 0) {
                    List<BankCard> bankCards = cardEntityResponseList.getData();
                    BankCardDao cardEntityDao = DbCore.getSession().getBankCardDao();
                    for (BankCard bankCard : bankCards) {
                        // Server cards are stored as visible and already synced, so they are not
                        // resent on the next open.
                        bankCard.setOperate(0);
                        bankCard.setIsSync(1);

                        // Ids already in the table are skipped, not updated. For example, if the
                        // server returns 5 and 7 and 5 is stored, only 7 is inserted.
                        long count = cardEntityDao.queryBuilder().where(BankCardDao.Properties.Id.eq(bankCard.getId())).count();
                        Logger.i("find:"+count);
                        if (count <= 0) {
                            cardEntityDao.insert(bankCard);
                        }

                    }
                    cardList.clear();
                    cardList.addAll(DbCore.getSession().getBankCardDao().queryBuilder()
                            .where(BankCardDao.Properties.Operate.notEq(2)).list());
                    adapter.notifyDataSetChanged();
                }else if (cardEntityResponseList.getRet()==999){
                    Toast.makeText(CardListActivity.this,getString(R.string.token_out),Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CardListActivity.this, FenxiaoService.class);
                    intent.putExtra("login",0);
                    startService(intent);
                }else {
                    Toast.makeText(CardListActivity.this, cardEntityResponseList.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getBankCard(new ProgressSubscriber<ResponseList<BankCard>>(subscriberListener, this));
    }

    @OnClick(R.id.new_card)
    public void addNewCard() {
        startActivityForResult(new Intent(CardListActivity.this, NewCardActivity.class), 1);
    }

    private void deleteCard(final int position) {
        final BankCard card = cardList.get(position);

        // Marked and saved before the request, so the card stays hidden even if the server call
        // fails and the next open sends the delete again; the row is removed only on ret 0.
        card.setOperate(2);
        card.setIsSync(0);

        final BankCardDao bankCardDao = DbCore.getSession().getBankCardDao();
        bankCardDao.update(card);

        // A single card goes through the same setBankCard call the batch sync uses.
        ArrayList<BankCard> bankCards = new ArrayList<>();
        bankCards.add(card);

        SubscriberListener<ResponseList<Long>> subscriberListener = new SubscriberListener<ResponseList<Long>>() {
            @Override
            public void onNext(ResponseList<Long> longResponseList) {
                if (longResponseList.getRet() == 0) {
                    bankCardDao.delete(card);
                } else {
                    Toast.makeText(CardListActivity.this, longResponseList.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // The reload happens on failure as well, so the card disappears from view either
                // way.
                cardList.clear();
                cardList.addAll(DbCore.getSession().getBankCardDao().queryBuilder()
                        .where(BankCardDao.Properties.Operate.notEq(2)).list());
                adapter.notifyDataSetChanged();
            }
        };
        HttpMethods.getInstance().setBankCard(new ProgressSubscriber<ResponseList<Long>>(subscriberListener, CardListActivity.this), bankCards);
    }


    private void back() {
        // Back first leaves delete mode; only outside it does it close the screen.
        if (isDeleteMode) {
            isDeleteMode = false;
            adapter.setMode(isDeleteMode);
            adapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    /**
     * Each entry of the returned list answers the card at the same index, and an entry of 0 or
     * more means accepted. For example, sending [A with operate 2, B with id 3] and getting [0,
     * 42] deletes A and stores B again as id 42, synced and visible. Rows answered with a negative
     * value keep isSync 0 for the next open. A response shorter than the list leaves the remaining
     * rows untouched. The visible list is not reloaded here.
     */
    private void syncCard(final ArrayList<BankCard> bankCards) {
        SubscriberListener<ResponseList<Long>> subscriberListener = new SubscriberListener<ResponseList<Long>>() {
            @Override
            public void onNext(ResponseList<Long> longResponseList) {
                if (longResponseList.getRet() == 0) {
                    BankCardDao bankCardDao = DbCore.getSession().getBankCardDao();
                    List<Long> retList = longResponseList.getData();
                    for (int i = 0; i < retList.size(); i++) {
                        BankCard bankCard = bankCards.get(i);
                        if (retList.get(i) >= 0) {

                            if (bankCard.getOperate() == 2) {
                                bankCardDao.delete(bankCard);
                            } else {
                                // Deleting under the old id first matters because the id is the
                                // key, so insertOrReplace under the new id alone would leave the
                                // old row behind.
                                bankCardDao.delete(bankCard);
                                bankCard.setIsSync(1);
                                // The server-returned value replaces the local id, so the row is
                                // stored again under it.
                                bankCard.setId(retList.get(i));
                                bankCard.setOperate(0);
                                bankCardDao.insertOrReplace(bankCard);
                            }
                        }
                    }
                } else {
                    Toast.makeText(CardListActivity.this, longResponseList.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().setBankCard(new ProgressSubscriber<ResponseList<Long>>(subscriberListener, CardListActivity.this), bankCards);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cardList.clear();
        cardList.addAll(DbCore.getSession().getBankCardDao().queryBuilder()
                .where(BankCardDao.Properties.Operate.notEq(2)).list());
        // Guarded so a result arriving before the adapter exists only refills the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While in delete mode every key press, not only Back, is consumed and leaves delete mode.
        if (isDeleteMode) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
