/*
 * Lets the user pick a team member, fetches that member's upgrade options from the server, and
 * lets the user choose a reachable grade whose stock need is checked against the transferable
 * amount. The member search is launched on the host activity, and the chosen member comes back
 * through setJunior, which starts the request. The response callback fills upgradeMap, canTransfer
 * and GradeEnable. The click handlers read that shared state to set upgradeId and needCount.
 * goNextPage then sends a message with what 2 carrying those two values to the handler given in
 * setHandler, and nothing is sent if no handler was set.
 */
package com.solvelix.eshop.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.FenxiaoService;
import com.solvelix.eshop.activity.MemberListActivity;
import com.solvelix.eshop.bean.GradeMap;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.TeamMember;
import com.solvelix.eshop.bean.UpgradeInfo;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.DrawableTextView;

import java.util.ArrayList;
import java.util.List;

public class UpgradeFrag01 extends Fragment {

    @BindView(R.id.upgrade_to_member_edit)
    public EditText memberEdit;
    @BindView(R.id.upgrade_member_name)
    public TextView memberNameTv;
    @BindView(R.id.upgrade_member_grade)
    public TextView memberGrade;
    @BindView(R.id.upgrade_member_jointime)
    public TextView memberJoinTimeTv;

    @BindView(R.id.upgrade_grade_1)
    public DrawableTextView gradeMajorTv;
    @BindView(R.id.upgrade_grade_2)
    public DrawableTextView gradeJuniorTv;
    @BindView(R.id.upgrade_grade_3)
    public DrawableTextView gradeVipTv;


    @BindView(R.id.upgrade_goods_amount_available)
    public TextView amountAvailableTv;
    @BindView(R.id.upgrade_goods_amount_cloud)
    public TextView amountCloudTv;
    @BindView(R.id.upgrade_goods_amount_need)
    public TextView amountNeedTv;
    @BindView(R.id.upgrade_goods_unavailable)
    public TextView unavailableTv;
    @BindView(R.id.upgrade_goods_nextpage)
    public TextView nextPage;

    /**
     * Grade options from the last successful response; while null, upgradeGrade only shows a toast
     * asking to choose a member.
     */
    private ArrayList<UpgradeInfo.GradeNeed> upgradeMap;
    /**
     * Stock count needed for the selected grade; compared with canTransfer and sent in the
     * next-page bundle.
     */
    private int needCount = 0;
    /**
     * Grade id of the selected option; 0 means nothing is selected, and goNextPage refuses to
     * continue.
     */
    private int upgradeId = 0;
    private TeamMember junior;
    /**
     * Transferable amount from the last response, compared with needCount both on grade click and
     * on next page.
     */
    private int canTransfer = 0;

    /**
     * Set from outside through setHandler; while null, a valid next-page click does nothing.
     */
    private Handler handler;
    /**
     * Highlighted icons by view position: 0 major, 1 junior, 2 vip, the same order as gradeView
     * and GradeEnable.
     */
    private int[] GradeIcon = new int[]{R.drawable.icon_grade_zong_p, R.drawable.icon_grade1_p, R.drawable.icon_vip_p};
    // For each grade view, the index into upgradeMap that it maps to, or -1 if not reachable
    private int[] GradeEnable = {-1, -1, -1};

    /**
     * Filled once in resetGradeView in the order major, junior, vip, so a position from
     * getGradeIndex selects the matching view.
     */
    ArrayList<DrawableTextView> gradeView = new ArrayList<DrawableTextView>(3);
    /**
     * Parsed from the stored grade-map JSON; stays null while that preference is empty.
     */
    ArrayList<GradeMap> maps;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_upgrade_01, container, false);
        // Binding must come before initGradeView, which writes labels into the bound views.
        ButterKnife.bind(this, v);
        initGradeView();
        return v;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Only list positions 1, 2 and 3 label a view (vip, junior, major); position 0 and any later
     * entries label nothing but remain in maps for setJunior's lookup.
     */
    private void initGradeView() {
        Gson gson = new Gson();
        String gradeMapJson = FenxiaoPreference.getGradeMap(getActivity());
        if (!TextUtils.isEmpty(gradeMapJson)) {
            maps = gson.fromJson(gradeMapJson, new TypeToken<List<GradeMap>>() {
            }.getType());
            for (int i = 0; i < maps.size(); i++) {
                GradeMap map = maps.get(i);
                if (i == 1) {
                    gradeVipTv.setText(map.getName());
                } else if (i == 2) {
                    gradeJuniorTv.setText(map.getName());
                } else if (i == 3) {
                    gradeMajorTv.setText(map.getName());
                }
            }
        }
    }

    /**
     * An empty keyword is still passed. The result for request code 1 is delivered to the host
     * activity, not to this fragment.
     */
    @OnClick(R.id.upgrade_to_member_search)
    public void goMemberList() {
        String keyword = memberEdit.getText().toString().trim();
        Intent intent = new Intent(getActivity(), MemberListActivity.class);
        intent.putExtra("keyword", keyword);
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * junior must be stored before getUpgradeInfo, which reads its grade id and id; the name falls
     * back to the phone number when the nickname is empty.
     */
    public void setJunior(TeamMember junior) {
        this.junior = junior;
        getUpgradeInfo();
        if (!TextUtils.isEmpty(junior.getNickName())) {
            memberNameTv.setText(junior.getNickName());
        } else {
            memberNameTv.setText(junior.getPhone());
        }
        memberJoinTimeTv.setText(junior.getTs() + "加入");
        // Parses again when no map was stored at view creation, so the grade label can still be
        // resolved here.
        if (maps == null)
            initGradeView();

        int gradeId = junior.getGradeId();
        // If several entries share the member's grade id, the last one sets the label. With no
        // stored map the label is left as it is.
        for (int i = 0; maps != null && i < maps.size(); i++) {
            GradeMap map = maps.get(i);
            if (gradeId == map.getId()) {
                memberGrade.setText(map.getName());
            }
        }

    }

    /**
     * Grades are locked and the earlier choice is cleared before the request, so the previous
     * member's grade can neither be chosen nor sent while the response is pending or after an error.
     */
    private void getUpgradeInfo() {
        upgradeId = 0;
        GradeEnable[0] = -1;
        GradeEnable[1] = -1;
        GradeEnable[2] = -1;
        SubscriberListener<ResponseBody<UpgradeInfo>> upgradeBack
                = new SubscriberListener<ResponseBody<UpgradeInfo>>() {

            @Override
            public void onNext(ResponseBody<UpgradeInfo> response) {
                // A null response is ignored, leaving every grade locked.
                if (response == null)
                    return;
                // ret 0 is the success path; the need text and upgradeId are reset so no earlier
                // selection survives the new options.
                if (response.getRet() == 0) {
                    amountNeedTv.setText("0");
                    upgradeId = 0;
                    UpgradeInfo info = response.getData();
                    UpgradeInfo.Upgrade transfer = info.getTransfer();
                    // The available field shows the transferable amount, and the cloud field shows
                    // the total.
                    amountAvailableTv.setText(transfer.getCanTransfer() + "");
                    amountCloudTv.setText(transfer.getTotal() + "");
                    upgradeMap = info.getUpgradeMap();
                    canTransfer = transfer.getCanTransfer();
                    // Must run after upgradeMap is assigned, since it derives GradeEnable from it.
                    resetGradeView();
                } else if (response.getRet() == 999) {
                    Toast.makeText(getActivity(), getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), FenxiaoService.class);
                    intent.putExtra("login", 0);
                    getActivity().startService(intent);
                } else {
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };

        // ProgressSubscriber wraps the listener with the activity; the request sends the member's
        // current grade id and member id.
        HttpMethods.getInstance().getUpgradeInfo(new ProgressSubscriber<>(upgradeBack, getActivity())
                , junior.getGradeId(), junior.getId());
    }

    /**
     * Puts all three views into the unselected look, then highlights each grade present in
     * upgradeMap and records its option index. Example: options [A mapped to position 2, B mapped
     * to position 0] give GradeEnable {1, -1, 0}. If two options map to the same position, the
     * later one wins.
     */
    private void resetGradeView() {
        // Filled only on the first call so repeated responses don't grow the list.
        if (gradeView.size() == 0) {
            gradeView.add(gradeMajorTv);
            gradeView.add(gradeJuniorTv);
            gradeView.add(gradeVipTv);
        }

        Drawable gradeMajor = getResources().getDrawable(R.drawable.icon_grade_zong_n);
        Drawable gradeJunior = getResources().getDrawable(R.drawable.icon_grade1_n);
        Drawable gradeVip = getResources().getDrawable(R.drawable.icon_vip_n);

        // setCompoundDrawables draws with the drawables' own bounds, so bounds are set first; all
        // three take the major view's left-drawable size.
        gradeMajor.setBounds(0, 0, gradeMajorTv.getmLeftWidth(), gradeMajorTv.getmLeftHeight());
        gradeJunior.setBounds(0, 0, gradeMajorTv.getmLeftWidth(), gradeMajorTv.getmLeftHeight());
        gradeVip.setBounds(0, 0, gradeMajorTv.getmLeftWidth(), gradeMajorTv.getmLeftHeight());

        // One Drawable instance is shared as the background of all three views.
        Drawable defaultBg = getResources().getDrawable(R.drawable.bg_grade_none);
        gradeMajorTv.setBackgroundDrawable(defaultBg);
        gradeJuniorTv.setBackgroundDrawable(defaultBg);
        gradeVipTv.setBackgroundDrawable(defaultBg);

        gradeMajorTv.setCompoundDrawables(gradeMajor, null, null, null);
        gradeJuniorTv.setCompoundDrawables(gradeJunior, null, null, null);
        gradeVipTv.setCompoundDrawables(gradeVip, null, null, null);


        if (upgradeMap != null) {
            int size = upgradeMap.size();
            for (int i = 0; i < size; i++) {
                UpgradeInfo.GradeNeed grade = upgradeMap.get(i);
                int index = FenxiaoPreference.getGradeIndex(getActivity(), grade.getGradeId());
                Logger.i(" for: " + index + "  grade.getGradeId()" + grade.getGradeId());
                // A position of 3 or more is skipped, so that grade stays locked.
                if (index < GradeIcon.length) {
                    Drawable icon = getResources().getDrawable(GradeIcon[index]);
                    icon.setBounds(0, 0, gradeView.get(index).getmLeftWidth(), gradeView.get(index).getmLeftHeight());
                    gradeView.get(index).setCompoundDrawables(icon, null, null, null);
                    GradeEnable[index] = i;
                }
            }
        }
    }

    /**
     * The three branches differ only in the GradeEnable slot read and the view given the selected
     * background. Example: canTransfer 5 and need 8 show the unavailable note and disable next
     * page in gray, while need 5 enables it in red. Clicking a locked grade only toasts and keeps
     * the earlier selection.
     */
    @OnClick({R.id.upgrade_grade_1, R.id.upgrade_grade_2, R.id.upgrade_grade_3})
    public void upgradeGrade(View view) {
        if (upgradeMap != null) {
            Drawable seleteBg = getResources().getDrawable(R.drawable.bg_grade);
            Drawable defaultBg = getResources().getDrawable(R.drawable.bg_grade_none);

            if (view.getId() == R.id.upgrade_grade_1) {
                if (GradeEnable[0] >= 0) {
                    upgradeId = upgradeMap.get(GradeEnable[0]).getGradeId();
                    needCount = upgradeMap.get(GradeEnable[0]).getNeed();
                    amountNeedTv.setText(needCount + "");
                    gradeMajorTv.setBackground(seleteBg);
                    gradeJuniorTv.setBackground(defaultBg);
                    gradeVipTv.setBackground(defaultBg);
                    if (canTransfer < needCount) {
                        unavailableTv.setVisibility(View.VISIBLE);
                        nextPage.setEnabled(false);
                        nextPage.setBackgroundResource(R.color.gray);
                    } else {
                        unavailableTv.setVisibility(View.GONE);
                        nextPage.setEnabled(true);
                        nextPage.setBackgroundResource(R.color.red);
                    }
                } else {
                    Toast.makeText(getActivity(), "不能升级到此级别", Toast.LENGTH_LONG).show();
                }
            } else if (view.getId() == R.id.upgrade_grade_2) {
                if (GradeEnable[1] >= 0) {
                    upgradeId = upgradeMap.get(GradeEnable[1]).getGradeId();
                    needCount = upgradeMap.get(GradeEnable[1]).getNeed();
                    amountNeedTv.setText(needCount + "");
                    gradeMajorTv.setBackground(defaultBg);
                    gradeJuniorTv.setBackground(seleteBg);
                    gradeVipTv.setBackground(defaultBg);
                    if (canTransfer < needCount) {
                        unavailableTv.setVisibility(View.VISIBLE);
                        nextPage.setEnabled(false);
                        nextPage.setBackgroundResource(R.color.gray);
                    } else {
                        unavailableTv.setVisibility(View.GONE);
                        nextPage.setEnabled(true);
                        nextPage.setBackgroundResource(R.color.red);
                    }

                } else {
                    Toast.makeText(getActivity(), "不能升级到此级别", Toast.LENGTH_LONG).show();
                }

            } else if (view.getId() == R.id.upgrade_grade_3) {
                if (GradeEnable[2] >= 0) {
                    upgradeId = upgradeMap.get(GradeEnable[2]).getGradeId();
                    needCount = upgradeMap.get(GradeEnable[2]).getNeed();
                    amountNeedTv.setText(needCount + "");
                    gradeMajorTv.setBackground(defaultBg);
                    gradeJuniorTv.setBackground(defaultBg);
                    gradeVipTv.setBackground(seleteBg);
                    if (canTransfer < needCount) {
                        unavailableTv.setVisibility(View.VISIBLE);
                        nextPage.setEnabled(false);
                        nextPage.setBackgroundResource(R.color.gray);
                    } else {
                        unavailableTv.setVisibility(View.GONE);
                        nextPage.setEnabled(true);
                        nextPage.setBackgroundResource(R.color.red);
                    }
                } else {
                    Toast.makeText(getActivity(), "不能升级到此级别", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // No successful response yet, so there is nothing to choose from.
            Toast.makeText(getActivity(), "请选择要升级的代理", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks stock again and then requires upgradeId to be numerically greater than the member's
     * grade id. Example: current 2 and target 3 passes, while target 1 toasts.
     */
    @OnClick(R.id.upgrade_goods_nextpage)
    public void goNextPage() {
        if (upgradeId == 0) {
            Toast.makeText(getActivity(), "请选择升级的级别", Toast.LENGTH_LONG).show();
            return;
        }
        if (canTransfer >= needCount) {
            if (upgradeId > junior.getGradeId()) {
                if (handler != null) {
                    // Keys upgradeId and needCount are what the handler's owner reads for message
                    // what 2.
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putInt("upgradeId", upgradeId);
                    bundle.putInt("needCount", needCount);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            } else {
                Toast.makeText(getActivity(), "不能升级到此级别", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "云库存数量不够,请先充值", Toast.LENGTH_LONG).show();
        }

    }
}
