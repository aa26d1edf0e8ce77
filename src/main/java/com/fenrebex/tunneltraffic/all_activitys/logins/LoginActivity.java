/*
 * Signs the user in and routes them, in one of two modes chosen by MyApplication.status. With
 * status 1 the personal/company selector is hidden and a password field shown. Login then posts
 * phone and password as separate fields (code 112), and on success saves the returned api and
 * domain, points ApiContent at them and opens TunnelManagerActivity. Otherwise login uses an SMS
 * code. getcode requests the code (111) and starts a 60 s cooldown. The login JSON, including
 * company and loginType, is encrypted with RSAUtil and posted as "params" (110); success stores
 * the token and phone and opens MainActivity. Mode and session data are shared through
 * MyApplication statics and persisted with SharePreferencesUtil.saveEvent.
 */
package com.fenrebex.tunneltraffic.all_activitys.logins;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.MainActivity;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.TunnelManagerActivity;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.utils.PhoneUtil;
import com.fenrebex.tunneltraffic.utils.RSAUtil;
import com.fenrebex.tunneltraffic.utils.SharePreferencesUtil;

public  class LoginActivity extends BaseActivity {

    /**
     * One instance is shared by the code request and the code-based login, and each puts its
     * encrypted payload under the same "params" key.
     */
    private HttpParams params = new HttpParams();
    // 登陆类型
    private String loginType = "1";
    /**
     * login_selecte's first two children act as the personal and company tabs; login_company holds
     * the company name input.
     */
    private LinearLayout login_selecte,login_company;
    private Button login;
    private EditText login_phone,login_code,input_company,login_password;
    private TextView getcode;
    private CountDownTimer countDownTimer;


    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(View view) {

        login_selecte = findViewById(R.id.login_selecte);
        login_company = findViewById(R.id.login_company);
        login = findViewById(R.id.login);
        login_phone = findViewById(R.id.login_phone);
        login_code = findViewById(R.id.login_code);
        input_company = findViewById(R.id.input_company);
        login_password = findViewById(R.id.login_password);
        getcode = findViewById(R.id.getcode);
        // In password mode there is no company choice, so the tab row is hidden.
        if (MyApplication.status == 1){
            login_selecte.setVisibility(View.GONE);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // lly_password and rel_password are mutually exclusive: the first holds the password
        // input, the second the SMS code input.
        if (MyApplication.status == 1){
            findViewById(R.id.lly_password).setVisibility(View.VISIBLE);
            findViewById(R.id.rel_password).setVisibility(View.GONE);
        }else {
            findViewById(R.id.lly_password).setVisibility(View.GONE);
            findViewById(R.id.rel_password).setVisibility(View.VISIBLE);

        }
        // Each child gets a Selecte carrying its own index; Selecte reacts only to indices 0 and
        // 1.
        for (int i = 0; i < login_selecte.getChildCount(); i++) {
            login_selecte.getChildAt(i).setOnClickListener(new Selecte(i));
        }
        // Selects the personal tab by default so that LOGINTYPE, set just below, starts as
        // PERSONAL and matches what is shown.
        login_selecte.getChildAt(0).setSelected(true);
        if (login_selecte.getChildAt(0).isSelected()){
            MyApplication.LOGINTYPE = "PERSONAL";
        }else {
            MyApplication.LOGINTYPE = "COMPANY";
        }
        // Persists the initial LOGINTYPE straight away; the company branch of the login click
        // saves again after setting COMPANYNAME.
        SharePreferencesUtil.saveEvent(mContext);
    }

    private class Selecte implements View.OnClickListener {

        private final int index;

        public Selecte(int index) {
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            // Both cases set the two tabs' selected state from index, so exactly one tab is
            // selected after a tap. Only company mode shows the company input.
            switch (index){

                //个人登录
                case 0:
                    login_selecte.getChildAt(0).setSelected(index==0);
                    login_selecte.getChildAt(1).setSelected(index==1);
                    login_company.setVisibility(View.GONE);
                    MyApplication.LOGINTYPE = "PERSONAL";
                    break;
                //公司登录
                case 1:
                    login_selecte.getChildAt(0).setSelected(index==0);
                    login_selecte.getChildAt(1).setSelected(index==1);
                    login_company.setVisibility(View.VISIBLE);
                    MyApplication.LOGINTYPE = "COMPANY";
                    break;
            }
        }
    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()){
            // 获取验证码
            case R.id.getcode:
                // The phone is checked before any request is built, so an invalid number never
                // reaches the server.
                if (!PhoneUtil.validateMobileNumber(login_phone.getText().toString().trim())){
                    showToast(getString(R.string.pleaseGoodPhone));
                    return;
                }
                JSONObject jsonObject =new JSONObject();
                jsonObject.put("phone",login_phone.getText().toString().trim());
                jsonObject.put("type",1);
                // The JSON text's default-charset bytes are encrypted with the private key parsed
                // from MyApplication.privateKey, and the result is sent as one field.
                params.put("params", RSAUtil.encryptDataByPrivateKey(
                        jsonObject.toString().getBytes(),
                        RSAUtil.keyStrToPrivate(MyApplication.privateKey)));
                showDailog();
                postResponse("http://api.example/api.php/Login/getCode",params,111);
                break;
            case R.id.login:
                // Selects the validation rules from LOGINTYPE. Any failed check shows a toast and
                // returns before a request is sent. loginType is what the encrypted login body
                // sends as type: "1" for personal and "2" for company.
                if (MyApplication.LOGINTYPE.equals("PERSONAL")){
                    loginType = "1";
                    //个人登录
                    if (!PhoneUtil.validateMobileNumber(login_phone.getText().toString().trim())){
                        showToast(getString(R.string.pleaseGoodPhone));
                        return;
                    }
                    if (MyApplication.status == 1){
                        if (TextUtils.isEmpty(login_password.getText().toString().trim())){
                            showToast(getString(R.string.qingshurumiam));
                            return;
                        }
                    }else {
                        if (TextUtils.isEmpty(login_code.getText().toString().trim())){
                            showToast(getString(R.string.pleasecode));
                            return;
                        }
                    }
                }else if (MyApplication.LOGINTYPE.equals("COMPANY")){
                    loginType = "2";
                    //公司登录
                    if (TextUtils.isEmpty(input_company.getText().toString().trim())){
                        showToast(getString(R.string.pleasecompanyname));
                        return;
                    }
                    // The company name is stored and persisted before the phone and code are
                    // checked, so it is kept even when those checks then fail.
                    MyApplication.COMPANYNAME = input_company.getText().toString().trim();
                    SharePreferencesUtil.saveEvent(this);
                    if (!PhoneUtil.validateMobileNumber(login_phone.getText().toString().trim())){
                        showToast(getString(R.string.pleaseGoodPhone));
                        return;
                    }
                    if (TextUtils.isEmpty(login_code.getText().toString().trim())){
                        showToast(getString(R.string.pleasecode));
                        return;
                    }
                }
                // The request itself follows status and not LOGINTYPE: password mode always posts
                // type 1 with phone and password.
                if (MyApplication.status == 1){
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("type",1);
                    httpParams.put("phone",login_phone.getText().toString().trim());
                    httpParams.put("password",login_password.getText().toString().trim());
                    showDailog("正在登录...");
                    postResponse("http://api.example/api.php/Login/lol",httpParams,112);
                }else {
                    // In personal mode the company field is hidden but still read, so company
                    // carries whatever text is in it.
                    JSONObject jsonObject1 =new JSONObject();
                    jsonObject1.put("phone",login_phone.getText().toString().trim());
                    jsonObject1.put("company",input_company.getText().toString().trim());
                    jsonObject1.put("type",loginType);
                    jsonObject1.put("code",login_code.getText().toString().trim());
                    params.put("params", RSAUtil.encryptDataByPrivateKey(
                            jsonObject1.toString().getBytes(),
                            RSAUtil.keyStrToPrivate(MyApplication.privateKey)));
                    showDailog();
                    postResponse("http://api.example/api.php/Login/login",params,110);
                }
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        login.setOnClickListener(this);
        getcode.setOnClickListener(this);
    }

    @Override
    protected void getSuccess(String response, int what) {
        JSONObject jsonObject = JSON.parseObject(response);
        // The server's msg is toasted for every response before the request code is examined.
        showToast(jsonObject.getString("msg"));
        switch (what){
            case 110:
                if (jsonObject.getIntValue("code") == 1){
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data!=null){
                        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = data.getString("token");
                    }
                    // The trimmed phone from the input is saved as the login phone, then persisted
                    // along with the token by saveEvent.
                    MyApplication.LOGINPHONE = login_phone.getText().toString().trim();
                    startActivity(MainActivity.class);
                    SharePreferencesUtil.saveEvent(this);
                    finish();
                }
                break;
            case 111:
                if (jsonObject.getIntValue("code") == 1){
                    // Ticks every 1000 ms for 60000 ms. Each tick shows the whole seconds left,
                    // using integer division, so 59400 ms shows 59s. Each tick also keeps the
                    // button unclickable until onFinish restores it.
                    countDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            getcode.setText(millisUntilFinished/1000+"s");
                            getcode.setClickable(false);
                        }
                        @Override
                        public void onFinish() {
                            getcode.setText("重新获取");
                            getcode.setClickable(true);
                        }
                    }.start();
                }
                break;
            case 112:
                if (jsonObject.getIntValue("code") == 1){
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Backslashes in both returned addresses become forward slashes before they
                    // are persisted and set on ApiContent.
                    String url = data.getString("api").replace("\\", "/");
                    String img_url = data.getString("domain").replace("\\", "/");
                    MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = data.getString("token");
                    SharePreferencesUtil.saveData(mActivity,url,img_url);
                    ApiContent.getApiContent().setIP(url);
                    ApiContent.getApiContent().setIP_WORD(img_url);
                    startActivity(TunnelManagerActivity.class);
                    finish();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and onFinish from updating getcode after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    long mExitTime = 0L;

    @Override
    public void onBackPressed() {
        // mExitTime starts at 0, so the first press always only records the time and shows the
        // exit toast. A second press within 2000 ms, for example 1500 ms later, falls to the
        // default back handling.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            mExitTime = System.currentTimeMillis();
            showToast(getString(R.string.exit_app));
        } else {
            super.onBackPressed();
        }
    }
}
