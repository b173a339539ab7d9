/*
 * Shows the detail of one fault feedback receipt. The receipt id arrives as an intent extra, and a
 * getFaultReceipt request loads its text along with its picture, audio and file attachments, which
 * fill a text view, a picture grid header and a list of attachment names. When the launching
 * intent carries state "03", two buttons stay visible; they open full-screen popups that rate the
 * solution or reject it with a reason, each posting its own request. All three request bodies
 * share one shape, built from the current domain, the language and the login type, with the
 * payload serialized by the shared Gson instance. The receipt id sits in a static field so the
 * static adapters can pass it to the detail screens they open, and the BRID returned by the load
 * is reused by both follow-up requests.
 */
package com.talletia.rs.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.talletia.rs.R;
import com.talletia.rs.callback.FaultServiceSubmitService;
import com.talletia.rs.callback.RejectFaultSolutionService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.SubmitFeedCallBackEntity;
import com.talletia.rs.entity.common.SubmitFeedEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.PmicFeedbackRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.picture.PictureDetailFeedBackActivity;
import com.talletia.rs.util.AssetReader;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.SquaredImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 历史反馈记录详情
 */
public class FeedBackInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the attachment names; once a load succeeds, the picture grid is added to it as a
     * header view.
     */
    private ListView attachMentView;
    private View view_top;
    private AttachDocAdapter attachDocAdapter; // 附件
    /**
     * Intent extra keys read by the picture and file detail screens: PATH carries the file path
     * and RID the receipt id.
     */
    private static final String PATH = "PATH";
    private static final String RID = "RID";
    /**
     * Names of the extras read from the launching intent: ReceiptId holds the receipt to load, and
     * state decides whether the rating and reject buttons are shown.
     */
    private String ReceiptId = "ReceiptId";
    private String Title = "Title";
    private String STATE = "state";

    private Gson gson;
    private TextView feedback_content_tv;
    private Button bt_appraisal;
    private Button bt_disallowance;

    /**
     * Picture entries of the loaded receipt. The list from the response replaces it wholesale, so
     * it becomes null when the response has none.
     */
    List<SubmitFeedCallBackEntity.Data.PIC> pics = new ArrayList<>();
    /**
     * Audio paths followed by file paths, in that order. The same list object goes to
     * AttachDocAdapter in initView and again after loading, so clearing and refilling it changes
     * what the adapter shows.
     */
    List<String> attachs = new ArrayList<>();
    /**
     * Static so the static nested adapters can read it. It holds the id from the most recent
     * initData call that found the extra, across all instances of this screen.
     */
    private static String rid;
    /**
     * BRID returned by the load request. It stays empty until a successful load, and the rating
     * and reject requests send whatever it holds when they are built.
     */
    private String brid = "";
    @Override
    public int getContentView() {
        return R.layout.activity_feed_back_info;
    }

    /**
     * Loads only when the ReceiptId extra exists. Without it the views stay empty and rid keeps
     * any value set by an earlier instance.
     */
    @Override
    public void initData() {
        setTitle(R.string.feedBack_info);
        if (getIntent().hasExtra(ReceiptId)) {
            rid = getIntent().getStringExtra(ReceiptId);
            GetFeedBackInfo();
        }
    }
    /**
     * Posts getFaultReceipt with the current rid. parseResponse passes the raw body through
     * unchanged, so onSuccess parses that string itself with Gson into SubmitFeedCallBackEntity.
     */
    private void GetFeedBackInfo() {
        new PmicFeedbackRequest(getSubmitFeedEntity(), new ApiCallback<Object>() {
            public String parseString(String response) {
                return response;
            }
            @Override
            public Object parseResponse(String response) {
                return parseString(response);
            }
            @Override
            public void onBefore() {
                // The progress dialog opens before the request is sent, and both onError and
                // onSuccess close it before doing anything else.
                showProgressDialog(getResources().getString(R.string.taskfragment_are_trying_to_load));
            }
            @Override
            public void onError(Exception ex) {
                // On failure only the dialog closes; no message is shown and the views stay as
                // they were.
                closeProgressDialog();
            }
            @Override
            public void onSuccess(Object o) {
                closeProgressDialog();
                // o is the string returned by parseResponse, so toString yields the raw response
                // body.
                SubmitFeedCallBackEntity entity = gson.fromJson(o.toString(), SubmitFeedCallBackEntity.class);
                // A missing D or RDVO counts as a server error and closes the screen. With both
                // present, status S equal to "T" fills the views; any other status only shows the
                // server message M and keeps the screen open.
                if(entity.getD()!=null&&entity.getD().getRDVO()!=null) {
                    if (entity.getS().equals("T")) {
                        feedback_content_tv.setText(entity.getD().getRDVO().getCT());//反馈内容
                        brid = entity.getD().getRDVO().getBRID();
                        attachs.clear();
                        pics = entity.getD().getRDVO().getPICURL();
                        List<SubmitFeedCallBackEntity.Data.VOI> vois = entity.getD().getRDVO().getVOIURL();//语音接口
                        List<SubmitFeedCallBackEntity.Data.ATT> atts = entity.getD().getRDVO().getATTURL();//附件返回值
                        // The grid header is added only for a non-empty picture list. Each
                        // successful load calls addHeaderView again, so a second load would stack
                        // a second grid.
                        if (pics!=null&&pics.size() > 0) {
                            View viewbottom = LayoutInflater.from(FeedBackInfoActivity.this).inflate(R.layout.attachment_bottom, null);
                            GridView gridView = (GridView) viewbottom.findViewById(R.id.gv_bottom);
                            gridView.setAdapter(new PicAdapter(pics, FeedBackInfoActivity.this));
                            attachMentView.addHeaderView(viewbottom);
                        }

                        // Voice paths are appended before file paths, so voice entries are listed
                        // first. Both kinds open the file detail screen when tapped.
                        if (vois != null && vois.size() > 0) {
                            for (int i = 0; i < vois.size(); i++) {
                                attachs.add(vois.get(i).getAudio());
                            }
                        }
                        if(atts!=null&&atts.size()>0) {
                            for (int i = 0; i < atts.size(); i++) {
                                attachs.add(atts.get(i).getFile());
                            }
                        }
                        // The list is hidden only when all three lists are null. Present but empty
                        // lists leave it visible: for example, an empty picture list with null
                        // audio and files keeps the list shown.
                        if (pics == null&&vois==null&&atts==null) {
                            attachMentView.setVisibility(View.GONE);
                        }
                        // The adapter is set after any header is added, because on older platform
                        // versions ListView accepts header views only before setAdapter.
                        attachMentView.setAdapter(attachDocAdapter);
                        attachDocAdapter.setAttachPaths(attachs);
                    } else {
                        prompt(entity.getM());
                    }
                }else{
                    prompt(R.string.dataasylistadapter_server_error);
                    finish();
                }
            }
        }).postFeed();
    }
    /**
     * Posts rejectFaultSolution with the typed reason. The popup closes only when the reply
     * carries a message M, so a reply without M, or a failed request, leaves the reject popup open
     * for another try.
     */
    private void SubmitReject(String ct) {
        new RejectFaultSolutionService(getReject(ct), new ApiCallback<Object>() {
            public String parseString(String response) {
                return response;
            }
            @Override
            public Object parseResponse(String response) {
                return parseString(response);
            }
            @Override
            public void onBefore() {
                showProgressDialog(getResources().getString(R.string.schedule_status_uploading));
            }
            @Override
            public void onError(Exception ex) {
                closeProgressDialog();
            }
            @Override
            public void onSuccess(Object o) {
                closeProgressDialog();
                SubmitFeedCallBackEntity entity = gson.fromJson(o.toString(), SubmitFeedCallBackEntity.class);
                // A null message skips both the dismissal and the prompt, so the user sees no
                // result.
                if(entity.getM()!=null) {
                    if (popup != null) {
                        popup.dismiss();
                    }
                    prompt(entity.getM());
                }
            }
        }).postFeed();
    }
    /**
     * Posts createReceiptEvaluate with the star count. The rating popup has already been dismissed
     * by its confirm button, so the only feedback here is the server message M, shown when
     * present.
     */
    private void SubmitReceiptEvaluate(int rc) {
        new FaultServiceSubmitService(getReceiptEvaluate(rc), new ApiCallback<Object>() {
            public String parseString(String response) {
                return response;
            }
            @Override
            public Object parseResponse(String response) {
                return parseString(response);
            }
            @Override
            public void onBefore() {
                showProgressDialog(getResources().getString(R.string.schedule_status_uploading));
            }
            @Override
            public void onError(Exception ex) {
                closeProgressDialog();
            }
            @Override
            public void onSuccess(Object o) {
                closeProgressDialog();
                SubmitFeedCallBackEntity entity = gson.fromJson(o.toString(), SubmitFeedCallBackEntity.class);
                if(entity.getM()!=null) {
                    prompt(entity.getM());
                }
            }
        }).postFeed();
    }
    /**
     * Builds the load request: command getFaultReceipt, RK fixed at "01" and RID set to the
     * current receipt id.
     */
    private SubmitFeedEntity getSubmitFeedEntity()
    {
        SubmitFeedEntity entity = new SubmitFeedEntity();
        entity.setC("getFaultReceipt");
        SubmitFeedEntity.Data data = new SubmitFeedEntity.Data();
        data.setRK("01");
        data.setRID(rid);
        // LA is the current domain name. L is the code for the language saved under
        // selectLanguage, falling back to the device locale's language when nothing is saved.
        entity.setLA(DaoProvider.getDomainRepo().getCurrentDomain().getDomain());
        String selLang = SharedPrefsUtil.getString3(this, "selectLanguage");
        String lan = (selLang!=null ? selLang :Locale.getDefault().getLanguage());
        entity.setL(BaseActivity.languagetoCode(lan));
        mCurrentDomainInfo = DaoProvider.getDomainRepo().getCurrentDomain();
        // User type "0" sends UT "01", the token saved under MOA_TOKEN, and the user account as
        // both UID and EU. Any other type sends UT "02", the session id as token, and the user id
        // in both places.
        if ("0".equals(mCurrentDomainInfo.getUserType())){
            entity.setUT("01");
            entity.setT(SharedPrefsUtil.getString3(this,"MOA_TOKEN"));
            data.setUID(mCurrentDomainInfo.getUserAccount());
            entity.setEU(mCurrentDomainInfo.getUserAccount());
        }else{

            entity.setUT("02");
            entity.setT(DaoProvider.getSessionRepo().getSessionId());
            data.setUID(mCurrentDomainInfo.getUserId());
            entity.setEU(mCurrentDomainInfo.getUserId());
        }
        // The Data object travels as a JSON string inside D, so the outer entity carries a payload
        // that is already serialized, nested within it.
        String dataStr= gson.toJson(data).toString();
        entity.setD(dataStr);

        return entity;
    }
    /**
     * Builds the rating request with the receipt id, the BRID from the load and OT "02". RK
     * carries the star count as text, so a rating of 4 becomes "4". Header fields follow the same
     * rules as the load request.
     */
    private SubmitFeedEntity getReceiptEvaluate(int rc)
    {
        SubmitFeedEntity entity = new SubmitFeedEntity();
        entity.setC("createReceiptEvaluate");
        SubmitFeedEntity.Data data = new SubmitFeedEntity.Data();
        data.setRK(""+rc);
        data.setRID(rid);
        data.setBRID(brid);
        data.setOT("02");
        entity.setLA(DaoProvider.getDomainRepo().getCurrentDomain().getDomain());
        String selLang = SharedPrefsUtil.getString3(this, "selectLanguage");
        String lan = (selLang!=null ? selLang :Locale.getDefault().getLanguage());
        entity.setL(BaseActivity.languagetoCode(lan));
        mCurrentDomainInfo = DaoProvider.getDomainRepo().getCurrentDomain();
        if ("0".equals(mCurrentDomainInfo.getUserType())){
            entity.setUT("01");
            entity.setT(SharedPrefsUtil.getString3(this,"MOA_TOKEN"));
            data.setUID(mCurrentDomainInfo.getUserAccount());
            entity.setEU(mCurrentDomainInfo.getUserAccount());
        }else{
            entity.setUT("02");
            entity.setT(DaoProvider.getSessionRepo().getSessionId());
            data.setUID(mCurrentDomainInfo.getUserId());
            entity.setEU(mCurrentDomainInfo.getUserId());
        }
        String dataStr= gson.toJson(data).toString();
        entity.setD(dataStr);
        return entity;
    }
    /**
     * Builds the reject request with the reason text in RCT, the BRID, the receipt id and OT "02".
     * Header fields follow the same rules as the load request.
     */
    private SubmitFeedEntity getReject(String ct)
    {
        SubmitFeedEntity entity = new SubmitFeedEntity();
        entity.setC("rejectFaultSolution");
        SubmitFeedEntity.Data data = new SubmitFeedEntity.Data();
        data.setRCT(""+ct);
        data.setBRID(brid);
        data.setRID(rid);
        data.setOT("02");
        entity.setLA(DaoProvider.getDomainRepo().getCurrentDomain().getDomain());
        String selLang = SharedPrefsUtil.getString3(this, "selectLanguage");
        String lan = (selLang!=null ? selLang :Locale.getDefault().getLanguage());
        entity.setL(BaseActivity.languagetoCode(lan));
        mCurrentDomainInfo = DaoProvider.getDomainRepo().getCurrentDomain();
        if ("0".equals(mCurrentDomainInfo.getUserType())){
            entity.setUT("01");
            entity.setT(SharedPrefsUtil.getString3(this,"MOA_TOKEN"));
            data.setUID(mCurrentDomainInfo.getUserAccount());
            entity.setEU(mCurrentDomainInfo.getUserAccount());
        }else{
            entity.setUT("02");
            entity.setT(DaoProvider.getSessionRepo().getSessionId());
            data.setUID(mCurrentDomainInfo.getUserId());
            entity.setEU(mCurrentDomainInfo.getUserId());
        }
        String dataStr= gson.toJson(data).toString();
        entity.setD(dataStr);
        return entity;
    }
    /**
     * Fills the same views from the bundled data.json asset instead of the network. A read or
     * parse failure leaves the freshly created entity in place, whose null status skips every view
     * update.
     */
    private void getInfo(){
        attachs.clear();
        AssetReader assetReader = new AssetReader(this);
        String data_str = "";
        SubmitFeedCallBackEntity entity=new SubmitFeedCallBackEntity();
        try {
            String fileName = "data.json";//需要读取的文件名称
            data_str =assetReader.readAsset(fileName);
            entity = gson.fromJson(data_str, SubmitFeedCallBackEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String API_Status = entity.getS();
        SubmitFeedCallBackEntity.Data data = entity.getD();
        if (API_Status != null && API_Status.equals("T")&& data!=null) {
            // Unlike the network path, this path assumes RDVO and all three lists are present, and
            // it never hides the attachment list.
            pics=data.getRDVO().getPICURL();
            List<SubmitFeedCallBackEntity.Data.VOI> vois=data.getRDVO().getVOIURL();//语音接口
            List<SubmitFeedCallBackEntity.Data.ATT> atts=data.getRDVO().getATTURL();//附件返回值
            if(pics.size()>0) {
                View viewbottom = LayoutInflater.from(FeedBackInfoActivity.this).inflate(R.layout.attachment_bottom, null);
                GridView gridView = (GridView) viewbottom.findViewById(R.id.gv_bottom);
                gridView.setAdapter(new PicAdapter(pics, this));
                attachMentView.addHeaderView(viewbottom);
            }

            for(int i=0;i<vois.size();i++){
                attachs.add(vois.get(i).getAudio());
            }
            for(int i=0;i<atts.size();i++){
                attachs.add(atts.get(i).getFile());
            }
            attachMentView.setAdapter(attachDocAdapter);
            attachDocAdapter.setAttachPaths(attachs);
        }
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
    }

    /**
     * Creates the Gson instance that the request builders and response handlers use, so those
     * depend on this method having run first.
     */
    @Override
    public void initView() {
        gson = new Gson();
        view_top=findViewById(R.id.view_top);
        attachMentView = (ListView) findViewById(R.id.feedback_pics_lv);
        attachDocAdapter =new AttachDocAdapter(attachs, this);
        feedback_content_tv= (TextView) findViewById(R.id.feedback_content_tv);
        bt_appraisal= (Button) findViewById(R.id.bt_appraisal);
        bt_appraisal.setOnClickListener(this);
        bt_disallowance= (Button) findViewById(R.id.bt_disallowance);
        bt_disallowance.setOnClickListener(this);
        // The rating and reject buttons are hidden only when a state extra is present and differs
        // from "03". For example, state "02" hides both, while no state extra at all leaves them
        // shown.
        if(getIntent().hasExtra(STATE)){
            if(!getIntent().getStringExtra(STATE).equals("03")){
                bt_appraisal.setVisibility(View.GONE);
                bt_disallowance.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tap builds a new popup into the shared popup field and then shows it anchored at
        // the bottom of the window.
        switch (view.getId()){
            case R.id.bt_appraisal:
                popupstar();
                popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            break;
            case R.id.bt_disallowance:
                popupreturn();
                // Resize mode lets the popup window shrink when the keyboard opens, so the reason
                // field and its buttons stay reachable.
                popup.setSoftInputMode(WindowManager.LayoutParams. SOFT_INPUT_ADJUST_RESIZE );
                popup.showAtLocation(view,Gravity.BOTTOM,0,0);
                break;
            default:
                break;
        }
    }
    /**
     * Holds whichever popup was built last; the dismiss calls in both popups and in SubmitReject
     * act on this field.
     */
    private PopupWindow popup;
    /**
     * Builds the full-screen rating popup; onClick shows it.
     */
    public void popupstar(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View m_star = inflater.inflate(R.layout.star_view, null);// 设置popupwindow布局文件
        final RatingBar ratingBar = (RatingBar) m_star.findViewById(R.id.ratingbar);
        Button btn_cancel = (Button) m_star.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button) m_star.findViewById(R.id.btn_sure);
        btn_cancel.setOnClickListener(new View.OnClickListener() {//取消按钮
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {//确认按钮
            public void onClick(View v) {
                // The rating is truncated to whole stars, so 3.5 sends 3 and anything below 1
                // becomes 0. A zero is refused with a toast, and the popup stays open.
                int intRating=(int) ratingBar.getRating();
                if(intRating!=0){
                    SubmitReceiptEvaluate(intRating);
                    popup.dismiss();
                }else{
                    ToastUtil.showToast(FeedBackInfoActivity.this,R.string.dataasylistadapter_file_param_error);
                }
            }
        });

        // The popup fills the screen, takes focus and has a transparent background, so the
        // activity stays visible behind the star layout.
        popup = new PopupWindow(m_star, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);  // 创建popwindow

        popup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popup.setBackgroundDrawable(dw);
        popup.setFocusable(true);
        m_star.setFocusable(true);                  // 设置可获得焦点
        m_star.setFocusableInTouchMode(true);
        // Touches that reach the root layout rather than a child control dismiss the popup and are
        // consumed.
        m_star.setOnTouchListener(new View.OnTouchListener() {       //当点击其它位置时 则消失
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return true;
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {      // 当popw消失时操作
            @Override
            public void onDismiss() {
            }
        });

    }
    /**
     * Builds the full-screen reject popup with a reason field; onClick sets its keyboard mode and
     * shows it.
     */
    public void popupreturn(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View m_star = inflater.inflate(R.layout.faultsolution_view, null);// 设置popupwindow布局文件
        final EditText feedbackEdit = (EditText) m_star.findViewById(R.id.feedback_content_et);
        Button btn_cancel = (Button) m_star.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button) m_star.findViewById(R.id.btn_sure);
        btn_cancel.setOnClickListener(new View.OnClickListener() {//取消按钮
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {//确认按钮
            public void onClick(View v) {

                // An empty reason only shows a prompt. Any other text, whitespace included, is
                // sent, and the popup stays open until SubmitReject gets a reply with a message.
                if(feedbackEdit.getText().toString().equals("")){
                    prompt(R.string.feedback_state_disallowance_content);
                }else {
                    String ct = feedbackEdit.getText().toString();
                    SubmitReject(ct);
                }
            }
        });
        int width  = RelativeLayout.LayoutParams.MATCH_PARENT;
        int height = RelativeLayout.LayoutParams.MATCH_PARENT;
        popup = new PopupWindow(m_star, width, height, true);  // 创建popwindow
        popup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popup.setBackgroundDrawable(dw);
        popup.setFocusable(true);
        m_star.setFocusable(true);                  // 设置可获得焦点
        m_star.setFocusableInTouchMode(true);
        m_star.setOnTouchListener(new View.OnTouchListener() {       //当点击其它位置时 则消失
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return true;
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {      // 当popw消失时操作
            @Override
            public void onDismiss() {
            }
        });

    }
    /**
     * 图片列表适配器
     */
    private static class PicAdapter extends BaseAdapter {
        private Context context = null;
        /**
         * Keeps the list passed to the constructor by reference.
         */
        private List<SubmitFeedCallBackEntity.Data.PIC> pics = new ArrayList<>();
        private LayoutInflater inflater = null;

        public PicAdapter(List<SubmitFeedCallBackEntity.Data.PIC> path, Context context) {
            this.context = context;
            this.pics = path;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the PicHolder tag. The click listener is replaced on every
         * call, so a recycled view opens the picture for its current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            PicHolder holder;


            if (convertView == null) {
                holder = new PicHolder();
                convertView = inflater.inflate(R.layout.common_abs_list_item_single_pic_feed, null);
                holder.image = (SquaredImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (PicHolder) convertView.getTag();
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, PictureDetailFeedBackActivity.class);
                    // The detail screen receives the large image path and the static receipt id.
                    intent.putExtra(PATH, pics.get(position).getBig());
                    intent.putExtra(RID, rid);
                    context.startActivity(intent);
                }
            });
            String smallUrl = null;
            try {
                // Builds the thumbnail URL on the download endpoint from these parameters: F the
                // small path, T the token, EU the user, UT the user type code, L the language
                // code, R the receipt id and LA the domain. Only T and EU are URL-encoded as
                // UTF-8, and the login-type rules match the request builders.
                String path_pic = Constants.PMIC_DOWNFILE_API;
                String reportId_pic = rid;
                String selLang = SharedPrefsUtil.getString3(context, "selectLanguage");
                DomainEntity domainEntity = DaoProvider.getDomainRepo().getCurrentDomain();//获取domain
                String lan = (selLang != null ? selLang : Locale.getDefault().getLanguage());
                String lanC = BaseActivity.languagetoCode(lan);
                String userType;
                String tk;
                String eu;
                if ("0".equals(domainEntity.getUserType())) {
                    userType = "01";
                    tk = URLEncoder.encode(SharedPrefsUtil.getString3(context, "MOA_TOKEN"), "utf-8");
                    eu = URLEncoder.encode(domainEntity.getUserAccount(), "utf-8");
                } else {
                    userType = "02";
                    tk = URLEncoder.encode(DaoProvider.getSessionRepo().getSessionId(), "utf-8");
                    eu = URLEncoder.encode(domainEntity.getUserId(), "utf-8");
                }
                String la = DaoProvider.getDomainRepo().getCurrentDomain().getDomain();
                smallUrl = path_pic + "?F="+ pics.get(position).getSmall() + "&T=" + tk + "&EU=" + eu + "&UT=" + userType + "&L=" + lanC + "&R=" + reportId_pic+"&LA="+la;

            } catch (Exception e) {
                // Any failure while building the URL leaves smallUrl null, and that null is still
                // passed to Picasso below.
                e.printStackTrace();
            }


            // Shows the loading drawable until the thumbnail is fetched into the square image
            // view.
            Picasso.with(context).load(smallUrl)
                    .placeholder(R.drawable.bg_img_loading)
                    .into(holder.image);
            return convertView;
        }

        public static class PicHolder {
            SquaredImageView image;

        }
    }

    /**
     * 附件文档列表
     */
    private static class AttachDocAdapter extends BaseAdapter {

        private Context context;
        /**
         * Held by reference; in this activity it is the same attachs list that the activity clears
         * and refills.
         */
        private List<String> attachPaths = new ArrayList<>();

        private LayoutInflater inflater = null;

        /**
         * Swaps in the given list and tells the list view to redraw from it.
         */
        public void setAttachPaths(List<String> attachPaths) {
            this.attachPaths = attachPaths;
            AttachDocAdapter.this.notifyDataSetChanged();
        }

        public AttachDocAdapter(List<String> attachPaths, Context context) {
            this.context = context;
            this.attachPaths = attachPaths;
          inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return attachPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return attachPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Shows only the last path segment as the name, so "files/abc/report.pdf" shows
         * "report.pdf" and a path without a slash shows in full. Rows are reused through the
         * DocHolder tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DocHolder holder;
            if (convertView == null) {
                holder = new DocHolder();
                convertView = inflater.inflate(R.layout.attachment_doc_item, null);
                holder.docName = (TextView) convertView.findViewById(R.id.tv_head_item_docName);
                convertView.setTag(holder);
            } else {
                holder = (DocHolder) convertView.getTag();
            }
            String[] attPaths = attachPaths.get(position).split("/");
            String docName = attPaths[attPaths.length - 1];
            holder.docName.setText(docName);
            // Tapping the name opens the file detail screen with the full path and the static
            // receipt id. The listener is replaced on each call, so a recycled row opens its
            // current entry.
            holder.docName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, FileDetailFeedBackActivity.class);
                    intent.putExtra(PATH, attachPaths.get(position));
                    intent.putExtra(RID, rid);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        public static class DocHolder {
            TextView docName;
        }
    }
}
