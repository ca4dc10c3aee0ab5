/*
 * A start-only service that either signs the user out or copies server data into the local
 * database. Sign-out resets the stored identity preferences, empties the cart, purchaser and bank
 * card tables, and opens LoginActivity in a new task. Otherwise it starts two independent
 * requests, one for the cart and one for addresses. Cart rows are written with insert-or-replace
 * keyed by product id. Addresses are inserted only when no row with that id exists yet.
 */
package com.solvelix.eshop.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.db.CartGoods;
import com.solvelix.eshop.db.CartGoodsDao;
import com.solvelix.eshop.db.Purchaser;
import com.solvelix.eshop.db.PurchaserDao;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;

import java.util.List;

/**
 * Behaviour depends on the "login" extra. A value of 0 signs out. Any other value, including a
 * missing extra or the null intent of a restart, which default to 1, pulls the cart and addresses
 * from the server into the local database.
 */
public class FenxiaoService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int login = intent == null ? 1 : intent.getIntExtra("login", 1);
        if (0 == login) {
            // The token, user id and id name become empty strings, the grade becomes 0 and the
            // logout flag is set, all before the tables are emptied.
            FenxiaoPreference.setToken(getApplicationContext(), "");
            FenxiaoPreference.setUserId(getApplicationContext(), "");
            FenxiaoPreference.setGradeID(getApplicationContext(), 0);
            FenxiaoPreference.setIDName(getApplicationContext(), "");
            FenxiaoPreference.setLogout(getApplicationContext(), true);

            // Local cart, purchaser and bank card rows belong to the signed-out user, so the tables
            // are emptied before the login screen opens.
            CartGoodsDao cartGoodsDao = DbCore.getSession().getCartGoodsDao();
            cartGoodsDao.deleteAll();
            PurchaserDao purchaserDao = DbCore.getSession().getPurchaserDao();
            purchaserDao.deleteAll();
            DbCore.getSession().getBankCardDao().deleteAll();

            Intent intentLogin = new Intent(getApplicationContext(), LoginActivity.class);
            // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
            intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentLogin);
        } else {
            // Both requests are started at once. Neither waits for the other, and each writes its
            // own table when its response arrives.
            getCartGoods();
            getAddress();
        }
        // The default Service return value lets the system restart the service with a null intent,
        // which the check above treats as login 1.
        return super.onStartCommand(intent, flags, startId);
    }

    private void getCartGoods() {
        SubscriberListener<ResponseList<Goods>> listener = new SubscriberListener<ResponseList<Goods>>() {
            @Override
            public void onNext(ResponseList<Goods> result) {
                CartGoodsDao cartGoodsDao = DbCore.getSession().getCartGoodsDao();
                // A non-zero ret leaves the cart table untouched.
                if (result.getRet() == 0) {
                    List<Goods> goodsList = result.getData();
                    for (Goods goods : goodsList) {
                        CartGoods cartGoods = new CartGoods();
                        // The product id becomes the row id, so insertOrReplace overwrites an
                        // existing row for that product. For example, syncing product 12 twice
                        // leaves one row holding the latest values.
                        cartGoods.setId(goods.getProductId());
                        cartGoods.setImg(goods.getImg());
                        cartGoods.setTitle(goods.getTitle());
                        cartGoods.setDescription(goods.getDescription());
                        // Server stock is stored as the amount, and the server count as the
                        // selected quantity.
                        cartGoods.setAmount(goods.getStock());
                        cartGoods.setCurrentPrice(goods.getCurrentPrice());
                        cartGoods.setSelectNum(goods.getCount());
                        // Each row gets the same isSync 1 and operate 0 pair that getAddress sets
                        // on each address.
                        cartGoods.setIsSync(1);
                        cartGoods.setOperate(0);
                        cartGoodsDao.insertOrReplace(cartGoods);
                    }

                }
            }
        };
        HttpMethods.getInstance().getCartGoods(new ProgressSubscriber<ResponseList<Goods>>(listener, this));
    }

    private void getAddress() {
        SubscriberListener<ResponseList<Purchaser>> listener = new SubscriberListener<ResponseList<Purchaser>>() {
            @Override
            public void onNext(ResponseList<Purchaser> result) {
                if (result.getRet() == 0) {
                    List<Purchaser> list = result.getData();
                    PurchaserDao purchaserDao = DbCore.getSession().getPurchaserDao();
                    for (Purchaser purchaser : list) {
                        purchaser.setOperate(0);
                        purchaser.setIsSync(1);
                        // Unlike the cart, an address already stored under the same id is skipped,
                        // so the local row keeps its own values. For example, a server address
                        // with id 4 is not written if row 4 already exists.
                        if (purchaserDao.queryBuilder().where(PurchaserDao.Properties.Id.eq(purchaser.getId())).count() <= 0) {
                            purchaserDao.insert(purchaser);
                        }
                    }
                }
            }
        };
        HttpMethods.getInstance().getAddress(
                new ProgressSubscriber<ResponseList<Purchaser>>(listener, this)
        );
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only ever started.
        return null;
    }
}
