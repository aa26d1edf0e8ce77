/*
 * Lets the user fill in a new tunnel project, or edit an existing one, and send it to the server.
 * initView picks the mode from the MODIFY_TUNNEL extra. Create mode fills the role list from the
 * "list" extra, while modify mode requests the tunnel detail (what 818) and getSuccess rebuilds
 * the same list from the reply. Both modes share mapBeanList, which OutSideAdapter shows between a
 * header of project fields and a footer holding the submit button. widgetClick checks the inputs
 * and posts them with what 1000, and onActivityResult takes the tunnel type label back from
 * TunnelTypeActivity and turns it into its code.
 */
package com.fenrebex.tunneltraffic.all_activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_adapters.OutSideAdapter;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.TunnelChangeBean;
import com.fenrebex.tunneltraffic.beans.TunnelManagerBean;
import com.fenrebex.tunneltraffic.utils.LogUtil;
import com.fenrebex.tunneltraffic.utils.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateTunnelActivity extends BaseActivity {
    private RecyclerView create_recycle;
    private LinearLayoutManager manager;
    private OutSideAdapter outSideAdapter;
    private TextView tunnel_type;
    private EditText projecteName;
    private EditText projecteAddress;
    private EditText tunnelName;
    private TextView surecreate;
    /**
     * Roles to staff. Each has a main name/phone pair (etName, etPhone) and, when num is above 1,
     * a namePhoneList of extra rows. The adapter renders this same list object, so it is changed
     * in place and followed by notifyDataSetChanged.
     */
    private List<TunnelManagerBean.DataBean.RoleMapBean> mapBeanList = new ArrayList<>();
    /**
     * Tunnel type code "1" to "4", set from the chosen label in onActivityResult or from the
     * detail reply. It stays empty until one of those sets it.
     */
    private String tunelType = "";
    private boolean modify;
    /**
     * Empty in create mode and set from the detail reply in modify mode; it is sent as tunnel_id
     * on every submit.
     */
    private String tunnelId = "";

    @Override
    public int bindLayout() {
        return R.layout.activity_createtunnel;
    }

    @Override
    public void initView(View view) {
        // This flag decides the title, where the role list comes from, and whether the header
        // fields are later locked.
        modify = getIntent().getExtras().getBoolean(textContent.MODIFY_TUNNEL, false);
        if (modify) {
            toolBar(0, getString(R.string.modifyTunnel), -1);
        } else {
            toolBar(0, getString(R.string.createTunnel), -1);
        }
        create_recycle = findViewById(R.id.create_recycle);
        manager = new LinearLayoutManager(this);
        outSideAdapter = new OutSideAdapter(R.layout.recycle_outside, mapBeanList);
        // Header and footer are inflated on their own and handed to the adapter, so their views
        // are looked up on head and foot rather than on the activity.
        View head = getLayoutInflater().inflate(R.layout.createhead, null);
        tunnel_type = head.findViewById(R.id.tunnel_type);
        projecteName = head.findViewById(R.id.projecteName);
        projecteAddress = head.findViewById(R.id.projecteAddress);
        tunnelName = head.findViewById(R.id.tunnelName);
        outSideAdapter.addHeaderView(head);
        View foot = getLayoutInflater().inflate(R.layout.createfoot, null);
        surecreate = foot.findViewById(R.id.surecreate);
        outSideAdapter.addFooterView(foot);
        if (modify) {
            showDailog();
            HttpParams httpParams = new HttpParams();
            // The detail request carries no parameters here. Its reply arrives in getSuccess with
            // what 818, which fills mapBeanList and the header fields.
            postResponse(ApiContent.getApiContent().tunnelDetail(), httpParams, 818);
        } else {

            // Create mode expects the caller to pass the role list as the "list" extra. Each
            // role's inputs are cleared, and the role named "项目负责人" gets the logged-in phone
            // preset.
            mapBeanList.addAll((List<TunnelManagerBean.DataBean.RoleMapBean>) getIntent().getSerializableExtra("list"));
            for (int i = 0; i < mapBeanList.size(); i++) {
                mapBeanList.get(i).setEtName("");
                mapBeanList.get(i).setEtPhone("");
                if (mapBeanList.get(i).getName().equals("项目负责人")) {
                    mapBeanList.get(i).setEtPhone(MyApplication.LOGINPHONE);
                }
                // roles with more than one member get empty extra entries for the additional people
                if (!mapBeanList.get(i).getNum().equals("1")) {
                    List<TunnelManagerBean.DataBean.RoleMapBean.NamePhone> namePhones = new ArrayList<>();
                    // num holds the role's head count as text. A role with num "3" gets two empty
                    // NamePhone rows, because the first person goes in etName/etPhone.
                    for (int j = 0; j < Integer.parseInt(mapBeanList.get(i).getNum()) - 1; j++) {
                        TunnelManagerBean.DataBean.RoleMapBean.NamePhone namePhone = new TunnelManagerBean.DataBean.RoleMapBean.NamePhone();
                        namePhones.add(namePhone);
                    }
                    mapBeanList.get(i).setNamePhoneList(namePhones);
                }
            }
            outSideAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void doBusiness(Context mContext) {
        initRecycle();
    }

    /**
     * Relies on manager and outSideAdapter, which initView creates together with the header and
     * footer.
     */
    private void initRecycle() {
        create_recycle.setHasFixedSize(true);
        create_recycle.setLayoutManager(manager);
        create_recycle.setAdapter(outSideAdapter);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.surecreate:
                if (TextUtils.isEmpty(projecteName.getText().toString().trim())) {
                    showToast("请输入项目名称");
                    return;
                }
                if (TextUtils.isEmpty(projecteAddress.getText().toString().trim())) {
                    showToast("请输入项目地址");
                    return;
                }
                if (TextUtils.isEmpty(tunnelName.getText().toString().trim())) {
                    showToast("请输入隧道名称");
                    return;
                }
                // A label equal to "隧道类型" counts as no type chosen, since onActivityResult
                // replaces the label with the picked name.
                if (tunnel_type.getText().toString().equals("隧道类型")) {
                    showToast("请选择隧道类型");
                    return;
                }
                // Only the "项目负责人" role is required. It needs a name and a phone that passes
                // PhoneUtil.validateMobileNumber; every other role may be left empty.
                for (int i = 0; i < mapBeanList.size(); i++) {
                    if (mapBeanList.get(i).getName().equals("项目负责人") && (TextUtils.isEmpty(mapBeanList.get(i).getEtName())
                            || !PhoneUtil.validateMobileNumber(mapBeanList.get(i).getEtPhone()))) {
                        showToast("请输入正确负责人信息");
                        return;
                    }
                }

                showDailog();
                HttpParams httpParams = new HttpParams();
                httpParams.put("project_name", projecteName.getText().toString().trim());
                httpParams.put("address", projecteAddress.getText().toString().trim());
                httpParams.put("tunnel_name", tunnelName.getText().toString().trim());
                httpParams.put("tunnel_id", tunnelId);
                httpParams.put("tunnel_type", tunelType);
                // Each role is sent under its own key as name_phone. A pair missing its name or
                // failing the phone check is dropped without a message.
                for (int i = 0; i < mapBeanList.size(); i++) {
                    String upS = "";
                    if (!TextUtils.isEmpty(mapBeanList.get(i).getEtName()) && PhoneUtil.validateMobileNumber(mapBeanList.get(i).getEtPhone())) {
                        String nameAndPhone = mapBeanList.get(i).getEtName() + "_" + mapBeanList.get(i).getEtPhone();
                        // A single-person role is put at once. For larger roles the main pair only
                        // seeds upS.
                        if (mapBeanList.get(i).getNum().equals("1")) {
                            httpParams.put(mapBeanList.get(i).getKey(), nameAndPhone);
                        } else {
                            upS = nameAndPhone;
                        }
                    }
                    // For multi-person roles the main pair and the valid extra rows are joined
                    // with commas. For example, num "3" with main A/p1, an empty row and B/p2
                    // gives "A_p1,B_p2". If nothing is valid, the key is left out entirely.
                    if (!mapBeanList.get(i).getNum().equals("1")) {
                        for (int j = 0; j < mapBeanList.get(i).getNamePhoneList().size(); j++) {
                            if (!TextUtils.isEmpty(mapBeanList.get(i).getNamePhoneList().get(j).getName()) &&
                                    PhoneUtil.validateMobileNumber(mapBeanList.get(i).getNamePhoneList().get(j).getPhone())) {
                                String sonNameAndPhone = mapBeanList.get(i).getNamePhoneList().get(j).getName()
                                        + "_" + mapBeanList.get(i).getNamePhoneList().get(j).getPhone();
                                upS = TextUtils.isEmpty(upS) ? sonNameAndPhone : upS + "," + sonNameAndPhone;
                            }
                        }
                        if (!TextUtils.isEmpty(upS)) {
                            httpParams.put(mapBeanList.get(i).getKey(), upS);
                        }
                    }
                }
                // The 1000 reply shows the server message and closes the screen when its code is 1.
                postResponse(ApiContent.getApiContent().createTunnel(), httpParams, 1000);
                break;
            case R.id.tunnel_type:
                Intent intent = new Intent(this, TunnelTypeActivity.class);
                // The choice comes back in onActivityResult under request code 1001.
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        tunnel_type.setOnClickListener(this);
        surecreate.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1002 with data counts as a choice. The returned name is shown as the
        // label and mapped to the code sent as tunnel_type.
        if (requestCode == 1001 && resultCode == 1002 && data != null) {
            tunnel_type.setText(data.getStringExtra("tunnelname"));
            if (data.getStringExtra("tunnelname").equals("公路隧道")) {
                tunelType = "1";
            } else if (data.getStringExtra("tunnelname").equals("铁路隧道")) {
                tunelType = "2";
            } else if (data.getStringExtra("tunnelname").equals("地铁隧道")) {
                tunelType = "3";
            } else if (data.getStringExtra("tunnelname").equals("水利隧道")) {
                tunelType = "4";
            }
        }
    }

    @Override
    protected void getSuccess(String s, int what) {
        if (what == 1000) {
            // The screen closes only once the server took it; otherwise the input stays for another try.
            showToast(JSON.parseObject(s).getString("msg"));
            if (JSON.parseObject(s).getIntValue("code") == 1) {
                finish();
            }
        } else if (what == 818) {
            // data may be absent, so memLists is read with a null check. The server message is
            // shown whatever the code.
            TunnelChangeBean tunnelChangeBean = JSON.parseObject(s, TunnelChangeBean.class);
            TunnelChangeBean.DataBean data = tunnelChangeBean.getData();
            List<TunnelChangeBean.DataBean.MemListsBeanX> memLists = data == null ? null : data.getMemLists();
            showToast(tunnelChangeBean.getMsg());
            try {
                // Errors while rebuilding, such as a missing member list or a non-numeric num, are
                // caught below. The list then keeps only the roles added before the error.
                if (tunnelChangeBean.getCode() == 1) {
                    for (int i = 0; i < memLists.size(); i++) {
                        TunnelManagerBean.DataBean.RoleMapBean mapBean = new TunnelManagerBean.DataBean.RoleMapBean();
                        mapBean.setName(memLists.get(i).getName());
                        mapBean.setNum(memLists.get(i).getNum());
                        mapBean.setKey(memLists.get(i).getKey());
                        List<TunnelManagerBean.DataBean.RoleMapBean.NamePhone> phones = new ArrayList<>();
                        phones.clear();
                        // Stored members are split the way create mode lays them out: the first
                        // fills etName/etPhone and the rest become extra rows. For example, num
                        // "3" with members A and B gives main A and rows [B], which padding turns
                        // into [B, empty].
                        for (int k = 0; k < memLists.get(i).getMemLists().size(); k++) {
                            TunnelManagerBean.DataBean.RoleMapBean.NamePhone namePhone = new TunnelManagerBean.DataBean.RoleMapBean.NamePhone();
                            // With a single member the pair goes to the main fields, the same as k
                            // == 0 does in the other branch.
                            if (memLists.get(i).getMemLists().size() == 1) {
                                mapBean.setEtName(memLists.get(i).getMemLists().get(k).getName());
                                mapBean.setEtPhone(memLists.get(i).getMemLists().get(k).getPhone());
                            } else {
                                if (k == 0) {
                                    mapBean.setEtName(memLists.get(i).getMemLists().get(0).getName());
                                    mapBean.setEtPhone(memLists.get(i).getMemLists().get(0).getPhone());
                                } else {
                                    namePhone.setName(memLists.get(i).getMemLists().get(k).getName());
                                    namePhone.setPhone(memLists.get(i).getMemLists().get(k).getPhone());
                                    phones.add(namePhone);
                                }
                            }
                        }
                        // As in create mode, a role keeps num - 1 extra rows, empty where no member is stored.
                        while (phones.size() < Integer.parseInt(memLists.get(i).getNum()) - 1) {
                            phones.add(new TunnelManagerBean.DataBean.RoleMapBean.NamePhone());
                        }
                        mapBean.setNamePhoneList(phones);
                        mapBeanList.add(mapBean);
                    }
                    LogUtil.e("==mapBeanList", mapBeanList.toString());
                    outSideAdapter.notifyDataSetChanged();
                    projecteName.setText(data.getTunnel().getProject_name());
                    projecteAddress.setText(data.getTunnel().getAddress());
                    tunnelName.setText(data.getTunnel().getTunnel_name());
                    if (data.getTunnel().getTunnel_type().equals("1")) {
                        tunnel_type.setText("公路隧道");
                        tunelType = "1";
                    } else if (data.getTunnel().getTunnel_type().equals("2")) {
                        tunnel_type.setText("铁路隧道");
                        tunelType = "2";
                    } else if (data.getTunnel().getTunnel_type().equals("3")) {
                        tunnel_type.setText("地铁隧道");
                        tunelType = "3";
                    } else if (data.getTunnel().getTunnel_type().equals("4")) {
                        tunnel_type.setText("水利隧道");
                        tunelType = "4";
                    }
                    // Project name, address and tunnel name are locked in modify mode, while the
                    // type and members stay editable.
                    projecteName.setEnabled(false);
                    projecteAddress.setEnabled(false);
                    tunnelName.setEnabled(false);
                    tunnelId = data.getTunnel().getTunnel_id();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("==createTunnel", e.toString());
            }
        }
    }
}
