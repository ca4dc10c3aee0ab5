/*
 * Lists saved addresses from the local Purchaser table and syncs local changes with the server.
 * init loads rows whose operate is not 2, sends every row with isSync 0 through setAddress, and
 * wires the adapter. Tapping an item returns it to the caller with result 1. Tapping edit opens
 * NewAddrActivity, or deletes that row in delete mode. A long press turns on delete mode; back and
 * the key handler leave it before the screen can close. The list is reloaded from the database
 * after each delete reply and each activity result.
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

import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.AddrAdapter;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.db.Purchaser;
import com.solvelix.eshop.db.PurchaserDao;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddrListActivity extends ActionBaseActivity {
  @BindView(R.id.recycler_addr)
  public RecyclerView recyclerAddr;

  private AddrAdapter adapter;
  /**
   * Backs the adapter; after init it is always refilled in place with clear and addAll, so the
   * adapter keeps seeing the same list object.
   */
  private ArrayList<Purchaser> purchaserList = new ArrayList<>();

  private boolean isDeleteMode = false;

  @Override
  protected void init(Bundle savedInstanceState) {
    setMyActionBarTitleAndBack("地址管理", new ActionBarClickListener() {
      @Override
      public void onLeftClick() {
        back();
      }

      @Override
      public void onRightClick() {
      }
    });

    recyclerAddr.setHasFixedSize(true);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
    recyclerAddr.setLayoutManager(mLayoutManager);

    purchaserList = new ArrayList<>();
    ArrayList<Purchaser> purchasers =
        (ArrayList<Purchaser>) DbCore.getSession().getPurchaserDao().queryBuilder().where(PurchaserDao.Properties.Operate.notEq(2)).list();
    purchaserList.addAll(purchasers);

    // Rows with isSync 0 have not yet been accepted by the server, including hidden rows whose
    // delete failed.
    ArrayList<Purchaser> syncList = new ArrayList<>();
    for (Purchaser purchaser : DbCore.getSession().getPurchaserDao().loadAll()) {
      if (purchaser.getIsSync() == 0) {
        syncList.add(purchaser);
      }
    }

    // Runs before the adapter exists. Its reply handler only changes the database and never
    // notifies the adapter, so the shown list is not refreshed by it.
    if (syncList.size() > 0)
      syncAddress(syncList);

    adapter = new AddrAdapter(purchaserList);
    adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
      @Override
      public void onItemClick(View view, int position) {
        if (view.getId() == R.id.addr_edit) {
          if (isDeleteMode) {
            deleteAddr(position);
          } else {
            Purchaser purchaser = purchaserList.get(position);
            Intent intent = new Intent(AddrListActivity.this, NewAddrActivity.class);
            // Sending the Purchaser as an extra requires it to be Serializable or Parcelable.
            intent.putExtra("user", purchaser);
            startActivityForResult(intent, 1);
          }
        } else if (view.getId() == R.id.addr_item_view) {
          Purchaser purchaser = purchaserList.get(position);
          // Puts the chosen address on the launching intent itself and returns it with result code
          // 1.
          getIntent().putExtra("user", purchaser);
          setResult(1, getIntent());
          finish();
        }

      }

      @Override
      public boolean onItemLongClick(int position) {
        // After the toast, delete mode is still switched on for every row.
        Toast.makeText(AddrListActivity.this, "暂不支持", Toast.LENGTH_SHORT).show();
        isDeleteMode = true;
        adapter.setMode(isDeleteMode);
        adapter.notifyDataSetChanged();
        return true;
      }
    });
    recyclerAddr.setAdapter(adapter);
    recyclerAddr.addItemDecoration(new SpacesItemDecoration(this, 0.5f));
  }

  /**
   * Marks the row with operate 2 and saves it first, so it drops out of the reloaded list at once.
   * The row is deleted from the database only when the server returns 0. Otherwise it stays marked,
   * unsynced and hidden, and the next open sends the delete again.
   */
  private void deleteAddr(int position) {
    final Purchaser person = purchaserList.get(position);
    person.setOperate(2);
    person.setIsSync(0);
    DbCore.getSession().getPurchaserDao().update(person);

    ArrayList<Purchaser> purchasers = new ArrayList<>();
    purchasers.add(person);
    SubscriberListener<ResponseList<Long>> subscriberListener  =
        new SubscriberListener<ResponseList<Long>>() {

          @Override
          public void onNext(ResponseList<Long> responseList) {
            if (responseList.getRet()==0){
              DbCore.getSession().getPurchaserDao().delete(person);
            }else {
              Toast.makeText(AddrListActivity.this, responseList.getMsg(), Toast.LENGTH_LONG).show();
            }
            // Reloads on both outcomes, so the marked row leaves the view whether or not the
            // server accepted the delete.
            purchaserList.clear();
            ArrayList<Purchaser> purchasers =
                (ArrayList<Purchaser>) DbCore.getSession().getPurchaserDao().queryBuilder().where(PurchaserDao.Properties.Operate.notEq(2)).list();
            purchaserList.addAll(purchasers);
            adapter.notifyDataSetChanged();
          }
        };
    // Same bulk setAddress call the sync uses, here with a list holding only the marked row.
    HttpMethods.getInstance().setAddress(new ProgressSubscriber<ResponseList<Long>>(subscriberListener, this), purchasers);
  }


  private void back() {
    // The first back press only leaves delete mode; the next one finishes.
    if (isDeleteMode) {
      isDeleteMode = false;
      adapter.setMode(isDeleteMode);
      adapter.notifyDataSetChanged();
    } else {
      finish();
    }
  }

  @OnClick(R.id.new_addr)
  public void addNew() {
    Intent intent = new Intent(AddrListActivity.this, NewAddrActivity.class);
    startActivityForResult(intent, 1);
  }


  /**
   * The reply must hold one id per sent row in the same order: element i belongs to
   * syncPurchaserList index i. A negative id leaves that row untouched and unsynced, so it is sent
   * again on the next open. Example: rows [new A, deleted B] with reply [42, 7]: A is removed and
   * reinserted as id 42 with isSync 1 and operate 0, and B is removed.
   */
  private void syncAddress(final ArrayList<Purchaser> syncPurchaserList) {
    SubscriberListener<ResponseList<Long>> subscriberListener  =
        new SubscriberListener<ResponseList<Long>>() {

          @Override
          public void onNext(ResponseList<Long> responseList) {
            if (responseList.getRet() == 0) {
              PurchaserDao purchaserDao = DbCore.getSession().getPurchaserDao();
              List<Long> list = responseList.getData();
              for (int i = 0; i < list.size(); i++) {
                Purchaser purchaser = syncPurchaserList.get(i);
                if (list.get(i) >= 0) {
                  if (purchaser.getOperate() == 2) {
                    purchaserDao.delete(purchaser);
                  } else {
                    // The row is deleted under its old key first, because it is reinserted under a
                    // new id; without this, the old row would stay beside the new one.
                    purchaserDao.delete(purchaser);
                    purchaser.setIsSync(1);
                    // Takes the server id and clears the pending operation; the row is stored
                    // again under that id.
                    purchaser.setId(list.get(i));
                    purchaser.setOperate(0);
                    purchaserDao.insertOrReplace(purchaser);
                  }
                }
              }
            }else if(responseList.getRet() == 999) {//用户信息被踢，重新登录
              Toast.makeText(AddrListActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
              // Hands off to FenxiaoService with extra login set to 0.
              Intent intent = new Intent(AddrListActivity.this, FenxiaoService.class);
              intent.putExtra("login", 0);
              startService(intent);
            }else {
              Toast.makeText(AddrListActivity.this, responseList.getMsg(), Toast.LENGTH_LONG).show();
            }
          }
        };

    HttpMethods.getInstance().setAddress(new ProgressSubscriber<ResponseList<Long>>(subscriberListener, this), syncPurchaserList);
  }


  @Override
  protected int getContentViewId() {
    return R.layout.activity_addrs;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    purchaserList.clear();
    ArrayList<Purchaser> purchasers =
        (ArrayList<Purchaser>) DbCore.getSession().getPurchaserDao().queryBuilder().where(PurchaserDao.Properties.Operate.notEq(2)).list();
    purchaserList.addAll(purchasers);
    if (adapter != null)
      adapter.notifyDataSetChanged();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // In delete mode, any key, not only back, leaves delete mode and is consumed.
    if (isDeleteMode) {
      back();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
