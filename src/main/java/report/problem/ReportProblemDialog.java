/*
 * Runs a modal dialog for reporting classroom problems. Each time it is shown it fetches a
 * question list from the room server for the current user's role, and the user can tick questions
 * or type text. Users with role 0 also switch between two report types and pick a room member.
 * Submitting sends a work order. The problems and selectedQuestions lists are shared by reference
 * with the problem adapter, and selectedStudentIndex indexes studentItems. The constructor must
 * finish initViews before show, dismiss or the click handlers run, because they all use the views
 * and the adapter.
 */
package report.problem;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.Constant;
import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import com.talmeno.utils.TKLog;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.entity.ReportProblemBean;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.tools.GetSystenLanguageUtil;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.obnovex.customized.R;
import com.obnovex.customized.view.report.VipReportProblemAdapter;
import com.obnovex.customized.view.report.VipReportStudentsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the type toggles and the student selector, and as the item
 * click listener for the student dropdown list.
 */
public class ReportProblemDialog extends Dialog implements View.OnClickListener, BaseRecyclerViewAdapter.OnItemClickListener {
    public View rootView;
    public RecyclerView problemList;
    public LinearLayoutManager problemLayoutManager;
    public VipReportProblemAdapter problemAdapter;
    public LinearLayoutManager studentLayoutManager;
    public VipReportStudentsAdapter studentAdapter;
    /**
     * Refilled in place by loadProblems, so the adapter keeps its reference; the last entry is
     * always the "other" item appended after the server data.
     */
    public List<ReportProblemBean> problems = new ArrayList<>();
    public EditText otherContent;
    public ImageView selectType1Icon;
    public ImageView selectType2Icon;
    public TextView selectType1Text;
    public TextView selectType2Text;
    /**
     * Handed to the problem adapter together with problems; the commit handler reads it, and its
     * first entry alone decides the time-window check.
     */
    public List<String> selectedQuestions = new ArrayList<>();
    /**
     * When false, show only displays a toast and the dialog stays closed.
     */
    public boolean showAllowed = true;
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    public CardView studentListCard;
    public TextView studentsText;
    public ImageView studentsArrowIcon;
    public RecyclerView studentList;
    //选择学生
    public List<ReportProblemBean> studentItems;
    /**
     * -1 means no student is chosen; otherwise an index into studentItems, valid only until the
     * list is rebuilt when the dropdown opens.
     */
    public int selectedStudentIndex = -1;
    public boolean enabledFlag = true;
    public Context context;

    public ReportProblemDialog(Context context) {
        this(context, R.style.ReportDialogStyle);
    }

    /**
     * Sizes the window before inflating the layout. If ScreenScale returns an int, the height is
     * computed with integer division before scaling. For example, a 1080 px screen gives
     * 1080*550/768 = 773, which stays 773 on a pad and becomes 1004 otherwise. Width is 90% of the
     * screen, so 1920 px gives 1728.
     */
    public ReportProblemDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        double windowH = ScreenScale.getScreenHeight() * 550 / 768 * (Tools.isPad(context) ? 1 : 1.3);
        int windowW = ScreenScale.getScreenWidth() * 9 / 10;
        lp.width = windowW;
        lp.height = (int) windowH;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Touching outside does not close the dialog, so only the close button, the commit path or
        // a direct dismiss call can close it.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Closes the student dropdown on any press outside it. Presses on the selector text and arrow
     * are excluded so their own click handler can toggle the list instead of it closing and
     * reopening. The event is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (studentListCard.getVisibility() == View.VISIBLE) {
                if (!Tools.isInView(ev, studentListCard) && !Tools.isInView(ev, studentsText) && !Tools.isInView(ev, studentsArrowIcon)) {
                    studentListCard.setVisibility(View.GONE);
                    studentsArrowIcon.setImageResource(R.drawable.tk_iv_report_down);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void show() {
        if (showAllowed) {
            // Role 0 starts with report type 1 and every other role with type 2. The request is
            // asynchronous, so the dialog opens first and the list fills in when the response
            // arrives.
            loadProblems(TKRoomManager.getInstance().getMySelf().getRole() == 0 ? 1 : 2);
            super.show();
        } else {
            TKToast.showToast(context.getApplicationContext(), context.getString(R.string.repeat_operation_message));
        }
    }

    @Override
    public void dismiss() {
        // For role 0 this restores type-1 mode and clears the chosen student, so the next opening
        // matches the state that initViews and show set up.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            applySelectionState(true);
            studentsText.setText(context.getString(R.string.tk_report_select_stu));
            selectedStudentIndex = -1;
        }
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.scrollTo(0, 0);
        // 清空输入框
        otherContent.setText("");
        otherContent.clearFocus();
        if (studentListCard.getVisibility() == View.VISIBLE) {
            studentListCard.setVisibility(View.GONE);
            studentsArrowIcon.setImageResource(R.drawable.tk_iv_report_down);
        }
        // Unticks every question and empties the selection, so a reopened dialog never shows
        // choices from the last report.
        for (ReportProblemBean reportProblemBean : problems) {
            reportProblemBean.setCheck(false);
        }
        selectedQuestions.clear();
        problemAdapter.setData(problems, selectedQuestions);
        problemAdapter.notifyDataSetChanged();
        super.dismiss();
    }

    public final void initViews() {
        // The layout must be the content view before the findViewById calls below, including the
        // one on the dialog itself for the scroll view.
        rootView = XMLParseInstrumentation.inflate(context, R.layout.dialog_problem_report_vip, null);//初始化布局
        setContentView(rootView);//将布局设置给Dialog
        problemList = rootView.findViewById(R.id.recyclerView);
        otherContent = rootView.findViewById(R.id.et_other_content);
        RelativeLayout relativeLayout = rootView.findViewById(R.id.rl_tea_contorl);
        selectType1Icon = rootView.findViewById(R.id.iv_select_type1);
        selectType2Icon = rootView.findViewById(R.id.iv_select_type2);
        selectType1Text = rootView.findViewById(R.id.tv_select_type1);
        selectType2Text = rootView.findViewById(R.id.tv_select_type2);
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        // The dropdown's margins are computed from view positions when it opens, so scrolling
        // would leave it misplaced; hiding it on any scroll avoids that.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (studentListCard.getVisibility() == View.VISIBLE) {
                    studentListCard.setVisibility(View.GONE);
                    studentsArrowIcon.setImageResource(R.drawable.tk_iv_report_down);
                }
            }
        });
        studentsText = rootView.findViewById(R.id.tv_report_tudents);
        studentsArrowIcon = rootView.findViewById(R.id.iv_report_tudents);
        studentListCard = rootView.findViewById(R.id.cv_student_list);
        studentList = rootView.findViewById(R.id.rv_student_list);
        // Only role 0 gets the type toggles and the student selector, with type 1 pre-selected.
        // Roles 2, 98, 6 and 4 lose the free-text field, so they can report only through listed
        // questions.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            selectType1Icon.setSelected(true);
            studentLayoutManager = new LinearLayoutManager(context);
            studentList.setLayoutManager(studentLayoutManager);
            relativeLayout.setVisibility(View.VISIBLE);
            selectType1Icon.setOnClickListener(this);
            selectType1Text.setOnClickListener(this);
            selectType2Icon.setOnClickListener(this);
            selectType2Text.setOnClickListener(this);
            studentsText.setOnClickListener(this);
            studentsArrowIcon.setOnClickListener(this);
        }
        else if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
            otherContent.setVisibility(View.GONE);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            otherContent.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The commit button starts dimmed and unclickable, and it is handed to the problem adapter
        // below.
        rootView.findViewById(R.id.tv_commit).setAlpha(0.5f);
        rootView.findViewById(R.id.tv_commit).setClickable(false);
        rootView.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: there must be a ticked question or typed text; then,
                // if the student selector is showing, a student must be chosen; then the time
                // window must have passed.
                if (selectedQuestions.isEmpty() && TextUtils.isEmpty(otherContent.getText().toString())) {
                    // 提交失败的toast提示
                    TKToast.showToast(context.getApplicationContext(), context.getString(R.string.please_add_the_problem));
                } else if (studentsText.getVisibility() == View.VISIBLE && selectedStudentIndex < 0) {
                    // 提交失败的toast提示
                    TKToast.showToast(context.getApplicationContext(), context.getString(R.string.tk_report_select_stu));
                } else {
                    long current = System.currentTimeMillis() / 1000;
                    // 验证时间，部分问题在上课后一定时间之内不可以反馈
                    String thirdId = "";
                    // firstId is null when only text was entered. No question id equals null, so
                    // thirdId then stays empty and no time rule applies.
                    String firstId = selectedQuestions.isEmpty() ? null : selectedQuestions.get(0);
                    // Searches top-level questions first and then their children. The labelled
                    // break leaves both loops as soon as a child matches.
                    outer:
                    for (ReportProblemBean problemBean : problems) {
                        boolean hasChild = false;
                        if (problemBean.getChild() != null && problemBean.getChild().size() > 0) {
                            hasChild = true;
                        }
                        if (problemBean.getQuestionId().equals(firstId)) {
                            thirdId = problemBean.getThirdid();
                            break;
                        } else if (hasChild) {
                            for (ReportProblemBean bean : problemBean.getChild()) {
                                if (bean.getQuestionId().equals(firstId)) {
                                    thirdId = bean.getThirdid();
                                    break outer;
                                }
                            }
                        }
                    }

                    // thirdId may be null because the "other" entry built in loadProblems never
                    // has a thirdid set.
                    if (thirdId != null) {
                        if (thirdId.equals("kr4")) {
                            // 5分钟之内不允许反馈
                            if ((current - RoomInfo.getInstance().starttime) < 300) {
                                TKToast.showToast(context.getApplicationContext(), context.getString(R.string.vip_report_error1));
                                return;
                            }
                        } else if (thirdId.equals("kr17") || thirdId.equals("kr16")) {
                            // 15分钟之内不允许反馈
                            if ((current - RoomInfo.getInstance().starttime) < 900) {
                                TKToast.showToast(context.getApplicationContext(), context.getString(R.string.vip_report_error1));
                                return;
                            }
                        }
                    }
                    // submitReport reads the text field before dismiss clears it, so these two
                    // calls must stay in this order.
                    submitReport();
                    dismiss();
                }
            }
        });

        problemLayoutManager = new LinearLayoutManager(context);
        problemList.setLayoutManager(problemLayoutManager);

        problemAdapter = new VipReportProblemAdapter(context);
        problemAdapter.setCommitBt(rootView.findViewById(R.id.tv_commit));
        problemAdapter.setData(problems, selectedQuestions);
        problemList.setAdapter(problemAdapter);
    }

    // 提交问题
    public final void submitReport() {
        // Builds the work-order request from the selection, the typed text, user and room details,
        // and posts it asynchronously.
        String url = "https://" + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/subWorkOrder";
        String content = otherContent.getText().toString();
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        // If "other" is the first selection, the question id list is emptied and that label
        // replaces any typed text as the content.
        if (!selectedQuestions.isEmpty() && selectedQuestions.get(0).equals(getContext().getString(R.string.vip_other))) {
            selectedQuestions.clear();
            content = getContext().getString(R.string.vip_other);
        }
        params.put("questionid", selectedQuestions);
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        // Roles 0 and 4 send themselves as teaInfo. Roles 2, 98 and 6 send the first room user
        // with role 0 as teaInfo, if one exists, and themselves as stuInfo.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0 || TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            params.put("teaInfo", buildUserInfo(TKRoomManager.getInstance().getMySelf()));
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
            if (!TKRoomManager.getInstance().getUsers().isEmpty()) {
                for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
                    if (user.getRole() == 0) {
                        params.put("teaInfo", buildUserInfo(user));
                        break;
                    }
                }
            }
            params.put("stuInfo", buildUserInfo(TKRoomManager.getInstance().getMySelf()));
        }
        params.put("roomInfo", buildRoomInfo());
        // A chosen student overrides stuInfo. The student bean keeps the peer id in its questionId
        // field, which is also sent as studentUserid.
        if (selectedStudentIndex >= 0) {
            // 指定学生反馈问题
            params.put("studentUserid", studentItems.get(selectedStudentIndex).getQuestionId());
            params.put("stuInfo", buildUserInfo(TKRoomManager.getInstance().getUser(studentItems.get(selectedStudentIndex).getQuestionId())));
        }
        params.put("userid", TKRoomManager.getInstance().getMySelf().getPeerId());
        params.put("subRole", TKRoomManager.getInstance().getMySelf().getRole());
        params.put("nickname", TKRoomManager.getInstance().getMySelf().getNickName());
        /* 没有选择问题&填写内容选填 */
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int code, JSONObject jObject) {
                try {
                    // A result of 0 opens the confirmation dialog; any other result shows the
                    // server's message text as a toast.
                    if (jObject.getInt("result") == 0) {
                        // 提交成功  弹出对话框
                        showRemindDialog();
                    } else {
                        TKToast.showToast(context.getApplicationContext(), jObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int code, Throwable arg0, JSONObject JSONObject) {

            }
        });
        selectedQuestions.clear();
    }

    /**
     * Collects the user fields into a JSON object. A JSONException stops the filling, and the
     * fields added so far are returned.
     */
    public final JSONObject buildUserInfo(RoomUser user) {
        JSONObject userObj = new JSONObject();
        try {
            userObj.put("nickName", user.getNickName());
            userObj.put("role", user.getRole());
            userObj.put("userid", user.getPeerId());
            // Device model is added only when the user has the tk_deviceinfo property, which is
            // cast to a JSONObject.
            if (user.getProperties().containsKey("tk_deviceinfo")) {
                userObj.put("deviceModel", ((JSONObject) user.getProperties().get("tk_deviceinfo")).optString("devicemodel"));
            }
            userObj.put("tk_area", user.getTkArea());
            userObj.put("tk_ip", user.getTkIp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userObj;
    }

    /**
     * Room fields for the report. roomid reuses the serial, and a JSONException returns the partly
     * filled object.
     */
    public final JSONObject buildRoomInfo() {
        JSONObject roomObj = new JSONObject();
        try {
            roomObj.put("roomid", RoomInfo.getInstance().getSerial());
            roomObj.put("roomname", RoomInfo.getInstance().getRoomName());
            roomObj.put("roomtype", RoomInfo.getInstance().getRoomType());
            roomObj.put("starttime", RoomInfo.getInstance().starttime);
            roomObj.put("endtime", RoomInfo.getInstance().getEndtime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roomObj;
    }

    /**
     * Resets the selection and fetches the question list for a report type. The response rebuilds
     * problems in place and refreshes the adapter.
     */
    public final void loadProblems(int type) {
        // These guards keep the lists non-null even if a caller nulled the public fields.
        if (selectedQuestions == null) {
            selectedQuestions = new ArrayList<String>();
        }
        if (problems == null) {
            problems = new ArrayList<>();
        }

        // Disables commit and unticks everything before fetching, so a selection made under the
        // other report type cannot carry over.
        findViewById(R.id.tv_commit).setAlpha(0.5f);
        findViewById(R.id.tv_commit).setClickable(false);
        selectedQuestions.clear();
        for (ReportProblemBean reportProblemBean : problems) {
            reportProblemBean.setCheck(false);
        }
        problemAdapter.notifyDataSetChanged();

        String url = "https://" + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/workOrderQuestion";
        String language = GetSystenLanguageUtil.getSysytemLanguage(context);
        RequestParams params = new RequestParams();
        // With an empty language no lang parameter is sent. Otherwise the first matching branch
        // wins: "zh-TW" maps to zh-TW, "fr-FR" to fr, and "de-DE" falls through to en.
        if (!TextUtils.isEmpty(language)) {
            if (language.contains("zh-CN")) {
                params.put("lang", "zh");
            } else if (language.contains("zh-TW")) {
                params.put("lang", "zh-TW");
            } else if (language.contains("ko-CN") || language.contains("ko-KR")) {
                params.put("lang", "ko");
            } else if (language.contains("zh-HK")) {
                params.put("lang", "zh-HK");
            } else if (language.contains("fr")) {
                params.put("lang", "fr");  //法文
            } else if (language.contains("ja")) {
                params.put("lang", "ja"); //日语
            } else {
                params.put("lang", "en"); // 默认英文
            }
            // Customised builds then override the result with ar when the language string contains
            // "ar".
            if (Constant.IS_CUSTOMZIED) {
                if (language.contains("ar")) { // 阿拉伯
                    params.put("lang", "ar");
                }
            }
        }
        params.put("type", type);
        params.put("companyid", RoomInfo.getInstance().getCompanyid());

        TKLog.uploadLog("ReportProblemDialog initData() params = " + params.toString() + "getSysytemLanguageLocal=" + GetSystenLanguageUtil.getSysytemLanguage(context));
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int code, JSONObject jObject) {
                if (jObject != null) {
                    try {
                        // A non-zero result leaves the current list untouched. On success the list
                        // is cleared and rebuilt in the server's order.
                        if (jObject.getInt("result") == 0) {
                            JSONArray data = jObject.getJSONArray("data");
                            problems.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject reportBean = data.getJSONObject(i);
                                ReportProblemBean bean = new ReportProblemBean();
                                bean.setCheck(false);
                                bean.setThirdid(reportBean.optString("thirdid"));
                                // questionid and title are required. A missing one throws, which
                                // ends the rebuild with only the entries added so far and no
                                // adapter refresh.
                                bean.setQuestionId(reportBean.getString("questionid"));
                                bean.setTitle(reportBean.getString("title"));

                                // Children are optional and read leniently, so missing fields
                                // become empty strings.
                                JSONArray array = reportBean.optJSONArray("child");
                                if (array != null) {
                                    List<ReportProblemBean> problemBeans = new ArrayList<>();
                                    for (int j = 0; j < array.length(); j++) {
                                        JSONObject obj = array.getJSONObject(j);
                                        ReportProblemBean child = new ReportProblemBean();
                                        child.setQuestionId(obj.optString("questionid"));
                                        child.setThirdid(obj.optString("thirdid"));
                                        child.setTitle(obj.optString("title"));
                                        problemBeans.add(child);
                                    }
                                    bean.setChild(problemBeans);
                                }
                                problems.add(bean);
                            }
                            // 增加其他选项
                            ReportProblemBean problemBean = new ReportProblemBean();
                            // The "other" entry uses its label as both id and title; submitReport
                            // recognises it by comparing against that same label.
                            problemBean.setQuestionId(getContext().getString(R.string.vip_other));
                            problemBean.setTitle(getContext().getString(R.string.vip_other));
                            problems.add(problemBean);
                            problemAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(int code, Throwable arg0, JSONObject JSONObject) {
            }
        });
    }

    /**
     * Handles the dropdown toggle and the two report-type toggles.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == studentsArrowIcon.getId() || v.getId() == studentsText.getId()) {
            if (studentListCard.getVisibility() == View.GONE) {
                if (studentItems == null) {
                    studentItems = new ArrayList<>();
                }
                // Indices change when the list is rebuilt, so the previous choice is kept by peer
                // id and mapped back to its new position.
                String selectedPeerId = selectedStudentIndex >= 0 ? studentItems.get(selectedStudentIndex).getQuestionId() : null;
                selectedStudentIndex = -1;
                studentItems.clear();
                RoomSession.getInstance().getMemberList();
                for (int i = 0; i < RoomSession.memberList.size(); i++) {
                    // Members with role 1 are left out of the list.
                    if (RoomSession.memberList.get(i).getRole() != 1) {
                        // The previously chosen student is matched by peer id, and its position in
                        // the rebuilt list becomes the selected index.
                        boolean selected = RoomSession.memberList.get(i).getPeerId().equals(selectedPeerId);
                        if (selected) {
                            selectedStudentIndex = studentItems.size();
                        }
                        studentItems.add(new ReportProblemBean(RoomSession.memberList.get(i).getPeerId(), RoomSession.memberList.get(i).getNickName(), selected, ""));
                    }
                }
                // If the previously chosen member is no longer listed, the selector label goes
                // back to its prompt.
                if (selectedPeerId != null && selectedStudentIndex < 0) {
                    studentsText.setText(context.getString(R.string.tk_report_select_stu));
                }
                // A placeholder with an empty id fills an empty list; onItemClick ignores it
                // because its id is empty.
                if (studentItems.isEmpty()) {
                    studentItems.add(new ReportProblemBean("", context.getString(R.string.tk_report_notstu), false, ""));
                }
                studentAdapter = new VipReportStudentsAdapter(context, studentItems, R.layout.tk_item_report_user);
                studentList.setAdapter(studentAdapter);
                // INVISIBLE keeps the card in layout so it is measured. The posted task runs after
                // layout, reads the measured size, positions the card and only then shows it.
                studentListCard.setVisibility(View.INVISIBLE);
                studentListCard.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) studentListCard.getLayoutParams();
                        // Caps the height at 304/551 of the root height. For example, a root of
                        // 1102 px caps the list at 608 px.
                        if (studentListCard.getMeasuredHeight() > rootView.getHeight() * 304 / 551) {
                            lp.height = rootView.getHeight() * 304 / 551;
                        }
                        // Lines the card's right edge up with the arrow's right edge and places
                        // its top under the arrow. Both are shifted by the scroll view's offset
                        // and half of 19 dp.
                        lp.leftMargin = studentsArrowIcon.getRight() - studentListCard.getMeasuredWidth() + findViewById(R.id.scrollView).getLeft() + KeyBoardUtil.dp2px(getContext(), 19f) / 2;
                        lp.topMargin = studentsArrowIcon.getBottom() + findViewById(R.id.scrollView).getTop() + KeyBoardUtil.dp2px(getContext(), 19f) / 2;
                        studentListCard.setLayoutParams(lp);
                        studentListCard.setVisibility(View.VISIBLE);
                        // Scrolls the list so a remembered selection is in view.
                        if (selectedStudentIndex >= 0)
                            studentLayoutManager.scrollToPosition(selectedStudentIndex);
                    }
                });
                studentAdapter.setOnItemClickListener(this);
            } else {
                studentListCard.setVisibility(View.GONE);
            }
            studentsArrowIcon.setImageResource(studentListCard.getVisibility() == View.VISIBLE ? R.drawable.tk_iv_report_up : R.drawable.tk_iv_report_down);
            return;
        }
        // Switching to type 1 drops any chosen student, since type 1 hides the student selector.
        if (v.getId() == selectType1Icon.getId() || v.getId() == selectType1Text.getId()) {
            if (studentsArrowIcon.getVisibility() == View.VISIBLE) {
                selectedStudentIndex = -1;
                studentsText.setText(context.getString(R.string.tk_report_select_stu));
            }
            loadProblems(1);
            applySelectionState(true);
        } else if (v.getId() == selectType2Icon.getId() || v.getId() == selectType2Text.getId()) {
            loadProblems(2);
            applySelectionState(false);
        }
    }

    /**
     * true hides the student selector and marks type 1 as selected; false shows the selector and
     * marks type 2. The two text colours swap to match.
     */
    public final void applySelectionState(boolean teacher) {
        studentsArrowIcon.setVisibility(teacher ? View.GONE : View.VISIBLE);
        studentsText.setVisibility(teacher ? View.GONE : View.VISIBLE);
        selectType2Icon.setSelected(!teacher);
        selectType1Icon.setSelected(teacher);
        selectType1Text.setTextColor(getContext().getColor(teacher ? R.color.tk_report_type2 : R.color.tk_report_type1));
        selectType2Text.setTextColor(getContext().getColor(teacher ? R.color.tk_report_type1 : R.color.tk_report_type2));
    }


    /**
     * Shows a separate confirmation dialog after a successful submit. Both of its buttons only
     * close it.
     */
    public final void showRemindDialog() {
        View remindView = LayoutInflater.from(context).inflate(R.layout.dialog_report_remind, null);
        Dialog remindDialog = new Dialog(context);
        // requestFeature has to come before setContentView, which Android enforces.
        remindDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        remindDialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
        remindDialog.setContentView(remindView);
        remindDialog.setCanceledOnTouchOutside(false);

        remindView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindDialog.dismiss();
            }
        });

        remindView.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindDialog.dismiss();
            }
        });

        WindowManager.LayoutParams p = remindDialog.getWindow().getAttributes();
        // The width is fixed at 500 dp whatever the screen size.
        p.width = (int) KeyBoardUtil.dp2px(context, 500);
        remindDialog.getWindow().setAttributes(p);

        remindDialog.getWindow().setGravity(Gravity.CENTER);

        remindDialog.show();
    }


    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The empty-id placeholder row cannot be selected.
        if (TextUtils.isEmpty(studentItems.get(position).getQuestionId())) {
            return;
        }
        // For example, with 2 selected, tapping 5 unticks row 2 and selects 5; tapping 5 again
        // sets the index to -1, and the line below unticks row 5.
        if (selectedStudentIndex == position) {
            selectedStudentIndex = -1;
        } else {
            if (selectedStudentIndex >= 0) {
                studentItems.get(selectedStudentIndex).setCheck(false);
                studentAdapter.notifyItemChanged(selectedStudentIndex);
            }
            selectedStudentIndex = position;
        }
        studentsText.setText(selectedStudentIndex >= 0 ? studentItems.get(position).getTitle() : context.getString(R.string.tk_report_select_stu));
        studentItems.get(position).setCheck(selectedStudentIndex != -1);
        studentAdapter.notifyItemChanged(position);
    }
}
