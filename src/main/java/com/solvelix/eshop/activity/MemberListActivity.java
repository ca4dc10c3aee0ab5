/*
 * Lets the user pick a team member from a searchable list and returns the choice to the caller.
 * init reads a starting keyword and a type code from the intent, shows the keyword in the search
 * box and loads members for it. The search button reloads the list with the typed text. The
 * response callback replaces the contents of personList, which the adapter shares by reference.
 * Tapping a row puts that member into the result intent and finishes.
 */
package com.solvelix.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.adapter.TeamMemberAdapter;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.bean.TeamMember;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.util.ArrayList;

public class MemberListActivity extends ActionBaseActivity {

    @BindView(R.id.recycler_members)
    public RecyclerView recyclerTeamMember;

    @BindView(R.id.member_list_edit)
    public EditText searchEdit;

    private ArrayList<TeamMember> personList;

    private TeamMemberAdapter adapter;

    /**
     * Passed to the adapter once in initview and never changed in this class, so the adapter
     * always receives 0.
     */
    private int type = 0;
    private String keyword;

    /**
     * Type code read from the "type" extra (0 when absent) and sent with every member request.
     */
    private int trans = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_member_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack(getString(R.string.title_choose_member), new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // The first load uses this keyword as given, even if null or empty; only the search button
        // rejects an empty keyword.
        keyword = getIntent().getStringExtra("keyword");
        trans = getIntent().getIntExtra("type", 0);
        searchEdit.setText(keyword);
        initview();
        getTeamNumbers(keyword);
    }

    private void initview() {
        recyclerTeamMember.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerTeamMember.setLayoutManager(manager);
        personList = new ArrayList<>();
        adapter = new TeamMemberAdapter(this, personList, type);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }

            @Override
            public void onItemClick(View v, int position) {
                TeamMember member = personList.get(position);
                // The chosen member is added to the activity's own launching intent, which is then
                // returned with result code 1, so the caller reads it as the "junior" extra.
                getIntent().putExtra("junior", member);
                setResult(1, getIntent());
                finish();
            }

        });
        recyclerTeamMember.setAdapter(adapter);
        recyclerTeamMember.addItemDecoration(new SpacesItemDecoration(this, 0.5f));
    }

    private void getTeamNumbers(String keyWord) {
        SubscriberListener listener = new SubscriberListener<ResponseList<TeamMember>>() {
            @Override
            public void onNext(ResponseList<TeamMember> body) {
                if (body == null) return;
                if (body.getRet() == 0) {
                    // Clearing before adding makes each search replace the previous results
                    // instead of appending to them.
                    personList.clear();
                    personList.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                } else if(body.getRet()==999){
                    Toast.makeText(MemberListActivity.this,getString(R.string.token_out),Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MemberListActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                }else {
                    Toast.makeText(MemberListActivity.this, body.getMsg(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        };
        HttpMethods.getInstance()
                .getTeamMember(new ProgressSubscriber<>(listener, this), trans, keyWord);
    }


    @OnClick(R.id.member_list_search)
    public void search() {
        // The text is trimmed, so input made only of spaces counts as empty and sends no request.
        String keyWord = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            Toast.makeText(this, "输入代理姓名或手机号", Toast.LENGTH_LONG).show();
        } else {
            getTeamNumbers(keyWord);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        return true;
    }
}
