/*
 * Shows and edits one task step as one page of a swipeable set: a title, a readable status, a
 * start-time line, an end-time line and a notes field, all backed by the step value entity from
 * the fragment arguments. initView finds the views and builds a fling detector. initData reads the
 * arguments and fills those views, so initView must run first. registerEvent wires the bus
 * subscription, the notes watcher and touch forwarding. Tapping a time line stamps the current
 * time and a new state, saves and redraws, but only after the previous step is stopped or
 * finished; page changes are broadcast rather than done here.
 */
package com.talletia.rs.ui.task;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.logistics.TouchListener;
import com.talletia.rs.business.task.TaskStepModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskStepTemplateEntity;
import com.talletia.rs.entity.task.TaskStepValueEntity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.IntBox;
import com.talletia.rs.util.RxBus;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.LineTwoTextAndIconView;

import rx.Subscription;
import rx.functions.Action1;

public class NewTaskStepFragment extends BaseFragment {

    private TextView tv_task_step_title;
    private LineTextView task_step_status;
    private LineTwoTextAndIconView mLine2;
    private LineTwoTextAndIconView mLine3;
    private EditText mLine4;
    private TaskStepTemplateEntity taskStepTemplateEntity;
    /**
     * Taken from the arguments; when true the notes field is made unfocusable so it cannot be
     * edited.
     */
    private boolean isStepCompete;
    private TextView taskStepIncompletePrompt;

    /**
     * The step being shown; every change to times, state and notes is made on this object and then
     * saved.
     */
    private TaskStepValueEntity mEntity;
    /**
     * Value entity of the preceding step, or null; its state decides whether this step may be
     * started or finished.
     */
    private TaskStepValueEntity mLastEntity;

    private GestureDetector mGestureDetector;// 手势
    private Subscription rxBus;
    /**
     * Zero-based index of this page among totalPage pages; both come from the arguments and bound
     * every page request.
     */
    private int currentFormPage = 0;
    private int totalPage = 0;

    /**
     * Forwards raw touch events from TouchListener to mGestureDetector so a swipe anywhere reaches
     * onFling; it relies on initView having built the detector before events arrive.
     */
    private TouchListener.MyTouchListener myTouchListener = new TouchListener.MyTouchListener() {

        @Override
        public void onTouchEvent(MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
        }
    };

    /**
     * Broadcast action for page changes; receivers read the target page index from "requestpage"
     * and the direction from "type", true for forward.
     */
    public static String ACTION_SHOW_FORM_DETAIL = "com.talletia.rs.ui.task.NewTaskStepFragment";
    /**
     * Marks the step finished at the current time; if it was never started, the start time is set
     * to the same moment so a finished step always carries both times. When the previous step is
     * not done, nothing changes and isLastStepComplete shows the prompt instead.
     */
    private void changeEndTime(TaskStepValueEntity mEntity){
        if(isLastStepComplete(mLastEntity)){
            String str = DateUtils.getCurrentDateTime();
            mEntity.setComplete(TaskStepValueEntity.TASKSTEPSTATE_FINISHED);
            mEntity.setCompleteTime(str);
            mEntity.setUpdateDate(str);
            if(StringUtils.isBlank(mEntity.getStartTime())){
                mEntity.setStartTime(str);;
            }
            saveData(mEntity);
        }
    }

    /**
     * Marks the step running and stamps start and update times with the current time, then saves;
     * a blocked call leaves the entity untouched.
     */
    private void changeStartTime(TaskStepValueEntity mEntity){
        if(isLastStepComplete(mLastEntity)){
            String str = DateUtils.getCurrentDateTime();
            mEntity.setComplete(TaskStepValueEntity.TASKSTEPSTATE_RUNNING);
            mEntity.setStartTime(str);
            mEntity.setUpdateDate(str);
            saveData(mEntity);
        }
    }

    /**
     * Decides whether this step may proceed and, as a side effect, shows or hides the incomplete
     * prompt. With no previous entity only page 0 passes: currentFormPage 2 with null returns
     * false and shows the prompt. Otherwise only a previous state of hand-stopped or finished
     * passes; the state is unboxed, so it must not be null.
     */
    private boolean isLastStepComplete(TaskStepValueEntity mLastEntity){
        if(mLastEntity  == null){
            if(currentFormPage > 0){
                taskStepIncompletePrompt.setVisibility(View.VISIBLE);
                return false;
            }
            taskStepIncompletePrompt.setVisibility(View.GONE);
            return true;
        }

        if(mLastEntity.getComplete().intValue() == TaskStepValueEntity.TASKSTEPSTATE_HANDSTOP || mLastEntity.getComplete().intValue() == TaskStepValueEntity.TASKSTEPSTATE_FINISHED){
            taskStepIncompletePrompt.setVisibility(View.GONE);
            return true;
        }
        taskStepIncompletePrompt.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Static so callers without an instance can request a page: pos is the target page index and
     * type is true for forward, false for back.
     */
    public static void sendBarcodecast(Context activity, int pos, boolean type) {
        Intent intent = new Intent(ACTION_SHOW_FORM_DETAIL);
        intent.putExtra("requestpage", pos);
        intent.putExtra("type", type);
        activity.sendBroadcast(intent);
    }
    @Override
    public int getContentView() {
        return R.layout.fragment_task_step_two_new;
    }

    @Override
    public void initData() {
        // All six arguments are read before any view is filled, and the views used below must
        // already have been found by initView.
        taskStepTemplateEntity = (TaskStepTemplateEntity) getArguments().getSerializable("taskStepTemplateEntity");
        mEntity = (TaskStepValueEntity) getArguments().getSerializable("taskStepValueEntity");
        mLastEntity = (TaskStepValueEntity) getArguments().getSerializable("lastTaskStepValueEntity");
        currentFormPage = getArguments().getInt("currentPage");
        totalPage = getArguments().getInt("totalPage");
        isStepCompete = getArguments().getBoolean("isStepComplete");

        tv_task_step_title.setText(taskStepTemplateEntity.getStepName());

        // When blocked, the time lines only show their icons and get no click listeners, so the
        // step cannot be started here; status and notes stay unfilled.
        if(!isLastStepComplete(mLastEntity)){
            mLine2.showIcon2();
            mLine3.showIcon3();
        }else{

            task_step_status.setRightText(TaskStepModel.getComplete(getActivity(), mEntity.getComplete().intValue()));
            // A time line is tappable only while its time is empty and the step is neither
            // hand-stopped nor finished; otherwise it shows the stored time and its listener is
            // removed.
            if (TextUtils.isEmpty(mEntity.getStartTime()) &&
                    mEntity.getComplete().intValue() != TaskStepValueEntity.TASKSTEPSTATE_HANDSTOP &&
                    mEntity.getComplete().intValue() != TaskStepValueEntity.TASKSTEPSTATE_FINISHED) {
                mLine2.showIcon2();
                mLine2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // refreshView runs even when the change was blocked, redrawing from the
                        // unchanged entity.
                        changeStartTime(mEntity);
                        refreshView();
                    }
                });
            } else {
                mLine2.hideIcons();
                mLine2.setRightText(mEntity.getStartTime());
                mLine2.setOnClickListener(null);
            }

            if (TextUtils.isEmpty(mEntity.getCompleteTime()) &&
                    mEntity.getComplete().intValue() != TaskStepValueEntity.TASKSTEPSTATE_HANDSTOP &&
                    mEntity.getComplete().intValue() != TaskStepValueEntity.TASKSTEPSTATE_FINISHED) {
                mLine3.showIcon3();
                mLine3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeEndTime(mEntity);
                        refreshView();
                    }
                });
            } else {
                mLine3.hideIcons();
                mLine3.setRightText(mEntity.getCompleteTime());
                mLine3.setOnClickListener(null);
            }

            // If the notes watcher is already registered, this setText fires it, and non-empty
            // notes are saved again.
            mLine4.setText(mEntity.getNotes());

            if(isStepCompete){
                mLine4.setFocusable(false);
                mLine4.setFocusableInTouchMode(false);
            }else{
                mLine4.setFocusable(true);
                mLine4.setFocusableInTouchMode(true);
            }
        }
    }

    @Override
    public void initView(View view) {
        taskStepIncompletePrompt= (TextView) view.findViewById(R.id.tv_task_step_incomplete_prompt);
        tv_task_step_title = (TextView) view.findViewById(R.id.tv_task_step_title);
        task_step_status = (LineTextView) view.findViewById(R.id.line1);
        mLine2 = (LineTwoTextAndIconView) view.findViewById(R.id.line2);
        mLine3 = (LineTwoTextAndIconView) view.findViewById(R.id.line3);
        mLine4 = (EditText) view.findViewById(R.id.line4);

        mGestureDetector = new GestureDetector(getActivity(), new android.view.GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {

                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A horizontal travel over 100 pixels counts as a swipe: leftward moves forward,
                // rightward moves back. With 3 pages, a left swipe on page 1 requests page 2, and
                // on page 2 shows the last-page prompt. With a single page the fling is not
                // consumed.
                if (e1.getX() - e2.getX() > 100) {
                    if (totalPage == 1){
                        return false;
                    }else{
                        int next = currentFormPage + 1;
                        if (next < totalPage) {
                            sendBarcodecast(getActivity(), next, true);
                        } else {
                            prompt(R.string.task_form_detail_last_page);
                        }
                    }
                    return true;
                } else if (e1.getX() - e2.getX() < -100) {
                    if (totalPage == 1) {
                        return false;
                    } else {
                        if (currentFormPage > 0) {
                            int prev = currentFormPage - 1;
                            sendBarcodecast(getActivity(), prev, false);
                        } else {
                            prompt(R.string.task_form_detail_first_page);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rxBus is assigned only in registerEvent, so this expects registerEvent to have run.
        rxBus.unsubscribe();
    }


    @Override
    public void onDetach() {
        // Uses the same condition as the registration in registerEvent, so the listener is removed
        // under the same circumstances it was added.
        if (myTouchListener != null && context != null) {
            TouchListener.unRegisterMyTouchListener(myTouchListener);
        }
        super.onDetach();
    }

    /**
     * Redraws status, both time lines and notes from mEntity with the same rules as initData, but
     * without the previous-step check and without touching focusability; the tap handlers it
     * installs still pass through that check inside changeStartTime and changeEndTime.
     */
    public void refreshView() {
        String readable = TaskStepModel.getComplete(getActivity(), mEntity.getComplete());
        task_step_status.setRightText(readable);
        if (TextUtils.isEmpty(mEntity.getStartTime()) &&
                mEntity.getComplete().intValue() != TaskStepValueEntity.TASKSTEPSTATE_HANDSTOP &&
                mEntity.getComplete().intValue() != TaskStepValueEntity.TASKSTEPSTATE_FINISHED) {
            mLine2.showIcon2();
            mLine2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeStartTime(mEntity);
                    refreshView();
                }
            });
        } else {
            mLine2.hideIcons();
            mLine2.setRightText(mEntity.getStartTime());
            mLine2.setOnClickListener(null);
        }

        if (TextUtils.isEmpty(mEntity.getCompleteTime()) &&
                mEntity.getComplete().intValue() != TaskStepValueEntity.TASKSTEPSTATE_HANDSTOP &&
                mEntity.getComplete().intValue() != TaskStepValueEntity.TASKSTEPSTATE_FINISHED) {
            mLine3.showIcon3();
            mLine3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeEndTime(mEntity);
                    refreshView();
                }
            });
        } else {
            mLine3.hideIcons();
            mLine3.setRightText(mEntity.getCompleteTime());
            mLine3.setOnClickListener(null);
        }

        mLine4.setText(mEntity.getNotes());
    }

    @Override
    public void registerEvent() {
        super.registerEvent();

        // Bus value 1 means previous page and 2 means next page, with the same bounds and prompts
        // as a fling; other values are ignored.
        rxBus = RxBus.getInstance().toObservable(IntBox.class).subscribe(new Action1<IntBox>() {
            @Override
            public void call(IntBox intBox) {
                handleBusEvent(intBox);
            }

            public void handleBusEvent(IntBox box) {
                switch (box.value) {
                    case 1:
                        if (totalPage == 1) {
                            return;
                        }
                        if (currentFormPage > 0) {
                            int prev = currentFormPage - 1;
                            sendBarcodecast(getActivity(), prev, false);
                        } else {
                            prompt(R.string.task_form_detail_first_page);
                        }
                        break;
                    case 2:
                        if (totalPage == 1) {
                            return;
                        }
                        int next = currentFormPage + 1;
                        if (next < totalPage) {
                            sendBarcodecast(getActivity(), next, true);
                        } else {
                            prompt(R.string.task_form_detail_last_page);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mLine4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String notes = s.toString();
                //这里的s表示改变之后的结果
                if (mEntity != null && (!TextUtils.isEmpty(notes) || !TextUtils.isEmpty(mEntity.getNotes()))) {
                    mEntity.setNotes(notes);
                    saveData(mEntity);
                }
            }
        });

        // Registered only when a context is present; the matching removal is in onDetach.
        if (myTouchListener != null && context != null) {
            TouchListener.registerMyTouchListener(myTouchListener);
        }
    }

    /**
     * Every status change and every notes edit, except empty text over empty notes, is persisted
     * through this method.
     */
    public void saveData(TaskStepValueEntity mEntity) {

        DaoProvider.getTaskStepValueRepo().save(mEntity);
    }


}
