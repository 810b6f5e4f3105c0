/*
 * Shows a project's milestones as a swipeable timeline and lets users add, modify, complete and
 * delete milestones, and post or delete comments on them. initArguments works out the project and
 * fetches its members to find administrators. loadData fetches the manager list first and then a
 * page of milestones, which initData sorts, marks and scrolls to. The inner adapter binds each row
 * and uses three roles to decide which controls are live: administrator (member user type "1"),
 * manager (from the admin-list service) and processor (processById equals the current user).
 * Comment actions share activity state set by row listeners: the current milestone, mCommentPos
 * and currentPos. A global layout listener measures the soft keyboard and scrolls the commented
 * row to sit just above the input bar.
 */
package com.pm360.milestone.main.home;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pm360.libmup.model.entity.Member;
import com.pm360.libmup.model.entity.Picture;
import com.pm360.libmup.model.entity.Project;
import com.pm360.libmup.model.remote.RemoteProjectService;
import com.pm360.libmup.model.remote.RemoteUploadService;
import com.pm360.milestone.R;
import com.pm360.milestone.extension.common.CommonUtils;
import com.pm360.milestone.extension.common.PopClickEvent;
import com.pm360.milestone.extension.common.PopOptionUtil;
import com.pm360.milestone.extension.model.entity.Administrator;
import com.pm360.milestone.extension.model.entity.MileStone;
import com.pm360.milestone.extension.model.entity.MileStoneAddComment;
import com.pm360.milestone.extension.model.entity.MileStoneAdministrator;
import com.pm360.milestone.extension.model.entity.MileStoneComment;
import com.pm360.milestone.extension.model.remote.RemoteMileStoneAdminService;
import com.pm360.milestone.extension.model.remote.RemoteMileStoneCommentService;
import com.pm360.milestone.extension.model.remote.RemoteMileStoneService;
import com.pm360.milestone.main.add.AddMileStoneActivity;
import com.pm360.milestone.main.list.CommentAdapter;
import com.pm360.milestone.main.list.NoScrollListView;
import com.pm360.milestone.main.listener.CommentListener;
import com.pm360.utility.common.Global;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.FileUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.widget.component.activity.ListSwipeRecyclerActivity;
import com.pm360.widget.component.adapter.BaseRecyclerAdapter;
import com.pm360.widget.component.adapter.RecyclerAdapter;
import com.pm360.widget.view.DatePickerDialog;
import com.pm360.widget.view.FileView;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Supplies layout, layout manager, adapter, swipe menu and load callbacks to
 * ListSwipeRecyclerActivity. It also keeps the role lists and the comment-editing state that the
 * inner adapter, the popup and the input bar all read.
 */
public class MileStoneActivity extends ListSwipeRecyclerActivity<MileStone> implements
    CommentListener {

  /**
   * Created in getLayoutManager and kept so the row being commented can be found for measuring and
   * scrolled into place; the keyboard listener checks it for null before scrolling.
   */
  private LinearLayoutManager    layoutManager;

  private Project           mProject;
  /**
   * Reassigned to the server's list on every full load. initData sorts and marks this list in
   * place, and onActivityResult appends to it or updates items in it.
   */
  private List<MileStone> mileStoneList = new ArrayList<MileStone>();

  /**
   * These codes tell add results from modify results in onActivityResult; a result under any other
   * code is forwarded to the FileViews of expanded rows.
   */
  public static final int REQUEST_CODE_ADD     = 1100;
  public static final int REQUEST_CODE_MODIFY  = 1101;

  private int                        selectCircleItemH;                //选中的高度
  /**
   * This and the next two fields are refreshed by the global layout listener only when the
   * keyboard height changes, and getListviewOffset reads them.
   */
  private int                        currentKeyboardH;
  private int                        screenHeight;
  private int                        editTextBodyHeight;
  private LinearLayout               titleBar;
  private EditText                   editText;
  private ImageView sendIv;
  private RelativeLayout              bodyLayout;
  private RelativeLayout              edittextbody;
  /**
   * Built in initViews, which runs from initTopBarViews; getRecyclerAdapter returns this field, so
   * it is null if asked for before the top bar views are set up.
   */
  private MileStoneAdapter mileStoneAdapter;


  /**
   * Adapter position of the row whose comment button was tapped last; used to find that row's view
   * for measuring and as the scroll target when the keyboard opens.
   */
  private int mCommentPos;
  /**
   * Popup shown when a user long-presses one of their own comments; its click deletes the comment
   * at currentPos from the current milestone.
   */
  private PopOptionUtil              popOptionUtil;
  /**
   * Filled from the admin-list response in loadData; isManager returns false while it is still
   * null.
   */
  private List<Administrator> managerList;
  /**
   * Index, within the current milestone's comment list, of the comment last long-pressed by its
   * author.
   */
  private int currentPos;

  // 当前操作的里程碑
  private MileStone mileStone;

  @Override
  protected int getContentViewLayout() {
    return R.layout.activity_milestone_recycler;
  }

  /**
   * Takes the project from the "entity_key" extra, or builds one from string extras when none was
   * passed. Then it fetches the project members in the background to fill administratorList and to
   * show the add button for administrators.
   */
  @Override
  protected void initArguments() {
    super.initArguments();
    mProject = (Project) getIntent().getSerializableExtra("entity_key");
    if (mProject == null) {
      // 未传入项目实体时，从项目id、项目名称和里程碑id构建
      Global.initApplicationEnv(getApplication());
      mProject = new Project();
      mProject.setProjId(getIntent().getStringExtra("projectId"));
      mProject.setProjName(getIntent().getStringExtra("projectName"));
      // mileStoneId is read only on this path. When set, initData expands and scrolls to that
      // milestone instead of the first unfinished one.
      mileStoneId = getIntent().getStringExtra("milestoneId");
    }
    // The member list arrives asynchronously, so rows bound before this callback returns see an
    // empty administratorList and the administrator role is not yet granted to them.
    RemoteProjectService.getMembersByProjectId(mProject.getProjId(), new SimpleActionListener<List<Member>>() {

      @Override
      public void onSuccess(List<Member> members) {
        for (int i = 0; i < members.size(); i ++) {
          Member member = members.get(i);
          if (member.getUserType().equals("1")) {
            administratorList.add(member); // 填充管理员
          }
        }
        // 当前用户是否有增加里程碑权限
        for (int i = 0; i < administratorList.size(); i ++) {
          // Matches on mUser's id; one match is enough, so the loop stops at the first hit.
          if (administratorList.get(i).getUserId().equals(mUser.getUserId())) {
            enableAddFunction();
            break;
          }
        }
      }

      @Override
      public void onError(int errorCode, String message) {
        super.onError(errorCode, message);
      }
    });
  }

  @Override
  protected void initTopBarViews() {
    super.initTopBarViews();
    enableBackButton();
    if (mProject.getProjName() != null) {
      setTitle(mProject.getProjName());
    }
    // View lookups, the adapter and the comment handlers are all created in initViews, called from
    // here after the title is set.
    initViews();
  }

  /**
   * Finds the comment input views, installs the keyboard listener and creates the popup and
   * adapter with this activity as comment listener. The popup delete and the send button both act
   * on the milestone stored by setCurrentMileStone, so they depend on an earlier long-press or
   * comment tap having set it.
   */
  private void initViews() {
    titleBar = (LinearLayout) findViewById(R.id.activity_top_bar);
    edittextbody = (RelativeLayout) findViewById(R.id.editTextBodyLl);
    editText = (EditText) findViewById(R.id.circleEt);
    sendIv = (ImageView) findViewById(R.id.sendIv);
    setViewTreeObserver();
    popOptionUtil = new PopOptionUtil(this);
    mileStoneAdapter = new MileStoneAdapter(mileStoneList,this);
    mileStoneAdapter.setCommentListener(this);

    // Deletes the comment chosen by the last long-press. The local list changes only when the
    // server reports true; when it reports false the popup stays open and nothing is removed.
    popOptionUtil.setOnPopClickEvent(new PopClickEvent() {
      @Override
      public void onClick() { // 删除评论回调
        final MileStone item = getCurrentMileStone();
        final List<MileStoneComment> commentList = item.getComments();
        final MileStoneComment comment = commentList.get(currentPos);
        String cid = comment.getCid();
        RemoteMileStoneCommentService.deleteComment(item.getId(), cid, new ActionListener<Boolean>() {
          @Override
          public void onSuccess(Boolean isDoNetwork) {
            if (isDoNetwork) {
              popOptionUtil.hide();
              // Removing by index after the server confirms keeps the row in step with the server
              // without fetching the list again.
              commentList.remove(currentPos);
              mileStoneAdapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onError(int errorCode, String message) {
            showToast(message);
            popOptionUtil.hide();
          }
        });
      }
    });
    // 发布评论
    sendIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Trimmed first, so text made only of whitespace counts as empty and is rejected.
        final String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) { // 不能为空
          Toast.makeText(MileStoneActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
          MileStoneAddComment addComment = CommonUtils.createPublicComment(content);
          // The milestone stored by the last tap on a row's comment button in getCommentBtn.
          final MileStone mileStone = getCurrentMileStone();
          RemoteMileStoneCommentService.addComment(mileStone.getId(), addComment, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean isDoNetwork) {
              if (isDoNetwork) {
                showToast("评论成功");
                editText.setText(""); // 清空文本
                // 请求评论列表
                RemoteMileStoneCommentService.getCommentList(mileStone.getId(), new SimpleActionListener<List<MileStoneComment>>() {
                  @Override
                  public void onSuccess(List<MileStoneComment> mileStoneComments) {
                    // Qualified to reach the activity field, which the local variable of the same
                    // name hides. Both point to the same milestone unless another row's comment
                    // button was tapped while the requests ran.
                    MileStoneActivity.this.mileStone.setComments(mileStoneComments);
                    mileStoneAdapter.notifyDataSetChanged();
                    // The input bar and keyboard are hidden only after the refreshed comments have
                    // been drawn.
                    updateEditTextBodyVisible(View.GONE);
                  }
                });
              }
            }

            @Override
            public void onError(int errorCode, String message) {
              // On failure the typed text is left in the box so it can be sent again.
              showToast("评论失败");
            }
          });
        }
      }
    });
  }

  /**
   * Scans the members with user type "1" for the current user's id; returns false for a null or
   * empty list, which is the state before the member request has answered.
   */
  private boolean isAdministrator() {
    boolean result = false;
    if (administratorList != null && !administratorList.isEmpty()) {
      for (int i = 0; i < administratorList.size(); i ++) {
        Member member = administratorList.get(i);
        if (member.getUserId().equals(Global.getCurrentUser().getUserId())) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Same scan over the manager list, comparing manager ids with the current user's id; false until
   * loadData has received the admin list.
   */
  private boolean isManager() {
    boolean result = false;
    if (managerList != null && !managerList.isEmpty()) {
      for (int i = 0; i < managerList.size(); i ++) {
        Administrator administrator = managerList.get(i);
        if (administrator.getManagerId().equals(Global.getCurrentUser().getUserId())) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Any one of the three roles unlocks the row's edit controls: the file picker, actual-date
   * picking and the save button.
   */
  private boolean isManagerOrProcessor(MileStone mileStone) {
    return isAdministrator() || isManager() || isProcessor(mileStone);
  }

  // 处理人
  private boolean isProcessor(MileStone mileStone) {
    return Global.getCurrentUser().getUserId().equals(mileStone.getProcessById());
  }

  /**
   * A new manager is made on each call and stored, so the field always holds the last one handed
   * to the base class.
   */
  @Override
  protected RecyclerView.LayoutManager getLayoutManager() {
    layoutManager = new LinearLayoutManager(this);
    return layoutManager;
  }

  @Override
  protected BaseRecyclerAdapter<MileStone, RecyclerViewHolder> getRecyclerAdapter() {
    return mileStoneAdapter;
  }

  // 显示添加里程碑按钮，只添加一次
  private void enableAddFunction() {
    if (!added) {
      setRightImageButton(R.mipmap.ic_add, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(MileStoneActivity.this, AddMileStoneActivity.class);
          intent.putExtra("entity_key", mProject);
          startActivityForResult(intent, REQUEST_CODE_ADD);
        }
      });
      added = true;
    }
  }

  /**
   * A null listener marks the first load: it shows the global progress and feeds the adapter with
   * setNewData instead of passing results to a listener.
   */
  @Override
  protected void loadData() {
    loadData(null);
  }

  /**
   * Holders of the expanded rows; activity and permission results are forwarded to the FileView in
   * each of them.
   */
  private List<RecyclerViewHolder> holderList = new ArrayList<>();
  private List<Member> administratorList = new ArrayList<>();
  private String mileStoneId;
  /**
   * -1 means no row to scroll to; initData sets it to the target row.
   */
  private int scrollToPosition = -1;
  private boolean added = false;

  /**
   * Loads in two steps: the admin list, then page mCurrentPagerIndex of 20 milestones. The
   * milestone request is sent only from the admin success path, so when the admin request fails no
   * milestones load and the error goes to a toast and the listener.
   */
  private void loadData(final ActionListener<List<MileStone>> listener) {
    // Only the initial load without a listener shows and hides the global progress; with a
    // listener, results and errors are passed to it instead.
    if (listener == null) LoadingActivity.showProgress();
    RemoteMileStoneAdminService.getAdminList(mProject.getProjId(), new SimpleActionListener<MileStoneAdministrator>() {
      @Override
      public void onSuccess(MileStoneAdministrator adminlistStr) {
        if (adminlistStr != null && adminlistStr.getManagers() != null) {
          // 管理人list
          managerList = adminlistStr.getManagers();
          // Managers get the add button as well as administrators.
          if (isManager()) enableAddFunction();
        }

        RemoteMileStoneService.getMileStones(20, mCurrentPagerIndex, mProject.getProjId(), new SimpleActionListener<List<MileStone>>() {
          @Override
          public void onError(int errorCode, String message) {
            if (listener == null) LoadingActivity.hideProgress();
            else listener.onError(errorCode, message);
          }

          @Override
          public void onSuccess(List<MileStone> mileStones) {
            // initData runs after the list has been handed on, and sorts and marks this same list
            // in place.
            mileStoneList = mileStones;
            if (listener == null) {
              LoadingActivity.hideProgress();
              mRecyclerAdapter.setNewData(mileStoneList);
            } else {
              listener.onSuccess(mileStoneList);
            }
            initData();
          }
        });
      }

      @Override
      public void onError(int errorCode, String message) {
        toast(MileStoneActivity.this, errorCode, message);
        if (listener == null) LoadingActivity.hideProgress();
        else listener.onError(errorCode, message);
      }
    });
  }

  /**
   * Sorts the list, marks the first unfinished milestone, picks a row to scroll to and animates
   * the scroll there. It runs after every load, add, modify and completed save.
   */
  private void initData() {
    // Finished milestones come before unfinished ones, because rhs.finished - lhs.finished is -1
    // when only lhs is finished. Unfinished ones are ordered by plan date and finished ones by
    // finished date, both ascending. Example: lhs plan 3 and rhs plan 7 give -1, equal dates give
    // 0, and lhs plan 9 against 7 leaves the result at 1.
    Collections.sort(mileStoneList, new Comparator<MileStone>() {
      @Override
      public int compare(MileStone lhs, MileStone rhs) {
        int result = 1;
        if (rhs.getFinished() == lhs.getFinished()) {
          if (rhs.getFinished() == 0) {
            if (lhs.getPlanDate() <= rhs.getPlanDate()) {
              result = lhs.getPlanDate() < rhs.getPlanDate() ? -1 : 0;
            }
          } else {
            if (lhs.getFinishedDate() <= rhs.getFinishedDate()) {
              result = lhs.getFinishedDate() < rhs.getFinishedDate() ? -1 : 0;
            }
          }
        } else {
          result = rhs.getFinished() - lhs.getFinished();
        }
        return result;
      }
    });
    // Walks the sorted list. Only the first unfinished item keeps the first-unfinished flag and
    // every later unfinished item has it cleared; finished items are not touched here. Without a
    // target id, that first unfinished item is the scroll target. With a target id, the matching
    // milestone becomes the target and is expanded.
    boolean findFirstUnfinished = false;
    for (int i = 0; i < mileStoneList.size(); i ++) {

      if (mileStoneId == null) {
        if (mileStoneList.get(i).getFinished() == 0) {
          mileStoneList.get(i).setFirstUnfinished(false);
          if (!findFirstUnfinished) {
            scrollToPosition = i;
            mileStoneList.get(i).setFirstUnfinished(true);
            findFirstUnfinished = true;
          }
        }
      } else {
        if (mileStoneList.get(i).getId().equals(mileStoneId)) {
          scrollToPosition = i;
          mileStoneList.get(i).setExpandable(true);
        }
        if (mileStoneList.get(i).getFinished() == 0) {
          mileStoneList.get(i).setFirstUnfinished(false);
          if (!findFirstUnfinished) {
            mileStoneList.get(i).setFirstUnfinished(true);
            findFirstUnfinished = true;
          }
        }
      }
    }
    LogUtil.e("滑动到位置：" + scrollToPosition);
    // Scrolls by stepping scrollToPosition through values from 9 to the target over 200 ms.
    // Targets above 6 get 5 added. Example: target 10 animates 9 to 15; target 3 animates 9 down
    // to 3.
    if (scrollToPosition != -1) {
      ValueAnimator animator
          = ValueAnimator.ofInt(9, scrollToPosition > 6 ? scrollToPosition + 5 : scrollToPosition);
      animator.setDuration(200);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          mRecyclerView.scrollToPosition((int) animation.getAnimatedValue());
        }
      });
      animator.start();
    }
  }

  /**
   * A refresh goes through the same two-step load, so it also fetches the admin list again and
   * sorts and marks the list again.
   */
  @Override
  protected void reLoadData(ActionListener<List<MileStone>> listener) {
    loadData(listener);
  }

  /**
   * Further pages go straight to the listener, 20 per page, without passing through initData, so
   * appended items are not sorted or marked.
   */
  @Override
  protected void loadMoreData(int pager, ActionListener<List<MileStone>> listener) {
    RemoteMileStoneService.getMileStones(20, pager, mProject.getProjId(), listener);
  }

  @Override
  protected RecyclerView.ItemDecoration getItemDecoration() {
    return null;
  }

  /**
   * Acts only on RESULT_OK. An added milestone is expanded, appended and sorted into place. A
   * modified one has its description, plan date and processor copied onto every list item with the
   * same id, then the list is sorted again so a changed plan date moves the row. Any other request
   * code is passed to the FileViews.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CODE_ADD:
          MileStone mileStone = (MileStone) data.getSerializableExtra("result_key");
          mileStone.setExpandable(true);
          mileStoneList.add(mileStone);
          initData();
          mRecyclerAdapter.notifyDataSetChanged();
          break;
        case REQUEST_CODE_MODIFY:
          MileStone modifiedMileStone = (MileStone) data.getSerializableExtra("result_key");
          for (int i = 0; i < mileStoneList.size(); i ++) {
            MileStone mileStoneItem = mileStoneList.get(i);
            if (modifiedMileStone.getId().equals(mileStoneItem.getId())) {
              mileStoneItem.setDesc(modifiedMileStone.getDesc());
              mileStoneItem.setPlanDate(modifiedMileStone.getPlanDate());
              mileStoneItem.setProcessById(modifiedMileStone.getProcessById());
              mileStoneItem.setProcessBy(modifiedMileStone.getProcessBy());
            }
          }
          initData();
          mRecyclerAdapter.notifyDataSetChanged();
          break;
        default:
          // Every expanded row's FileView receives the result; each FileView decides for itself
          // whether the code is its own.
          for (int i = 0; i < holderList.size(); i ++) {
            RecyclerViewHolder holder = holderList.get(i);
            FileView fileView = (FileView) holder.getView(R.id.fv);
            fileView.onActivityResult(requestCode, resultCode, data);
          }
          break;
      }
    }
  }

  /**
   * Permission results are forwarded to every expanded row's FileView in the same way as activity
   * results.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    for (int i = 0; i < holderList.size(); i ++) {
      FileView fileView = (FileView) holderList.get(i).getView(R.id.fv);
      fileView.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected SwipeMenuCreator getSwipeMenuCreator() {
    return new SwipeMenuCreator() {
      @Override
      public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
        // Each button is as wide as the x80 dimension and fills the row's height.
        int width = getResources().getDimensionPixelSize(R.dimen.x80);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        swipeRightMenu.setOrientation(SwipeMenu.HORIZONTAL);
        SwipeMenuItem modifyMenuItem = new SwipeMenuItem(MileStoneActivity.this)
            .setBackground(R.color.green_normal)
            .setTextColor(getResources().getColor(R.color.white))
            .setText(R.string.modify)
            .setWidth(width)
            .setHeight(height);
        SwipeMenuItem menuItem = new SwipeMenuItem(MileStoneActivity.this)
            .setBackground(R.color.red)
            .setTextColor(getResources().getColor(R.color.white))
            .setText(R.string.delete).setWidth(width)
            .setHeight(height);
        LogUtil.e("viewType = " + viewType);
        switch (viewType) {
          case 1:
            swipeRightMenu.addMenuItem(modifyMenuItem);// 添加一个按钮到右侧菜单。
            swipeRightMenu.addMenuItem(menuItem);
            break;
          case 2:
            swipeRightMenu.addMenuItem(modifyMenuItem);
            break;
          default:
            break;
        }
      }
    };
  }

  @Override
  protected OnSwipeMenuItemClickListener getOnSwipeMenuItemClickListener() {
    // Only right-side menu clicks are handled; menu position comes from the order in which
    // onCreateMenu added the items.
    return new OnSwipeMenuItemClickListener() {
      @Override
      public void onItemClick(final Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
        // Menu position 0 is modify and 1 is delete, matching the order the items are added for
        // view type 1.
        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
          if (menuPosition == 0) {
            changeMode(adapterPosition);
            closeable.smoothCloseRightMenu();
          } else if (menuPosition == 1){
            deleteMilestone(closeable, adapterPosition);
          }
        }
      }

      // An unfinished milestone opens the editor with the milestone and project, and its result
      // comes back under REQUEST_CODE_MODIFY. A finished one is reopened in place by expanding it
      // and setting finish-edit, which on rebind makes its date and files editable and shows the
      // save button. Any other finished value does nothing.
      private void changeMode(int adapterPosition) {
        final MileStone mileStone = mRecyclerAdapter.getData().get(adapterPosition);
        if(mileStone.getFinished() == 0){
          Intent intent = new Intent(MileStoneActivity.this, AddMileStoneActivity.class);
          intent.putExtra("milestone_key", mileStone);
          intent.putExtra("entity_key", mProject);
          startActivityForResult(intent, REQUEST_CODE_MODIFY);
        }else if(mileStone.getFinished() == 1){
          mileStone.setExpandable(true);
          mileStone.setFinishEdit(true);
          mRecyclerAdapter.notifyDataSetChanged();
        }

      }

      // Deletes on the server, then closes the menu and removes the row at the adapter position
      // captured when the menu was tapped. On error the menu stays open and a toast is shown.
      private void deleteMilestone(final Closeable closeable, final int adapterPosition) {
        LoadingActivity.showProgress();
        MileStone mileStone = mRecyclerAdapter.getData().get(adapterPosition);
        RemoteMileStoneService.removeMilestone(mileStone.getId(), new SimpleActionListener<Boolean>() {

          @Override
          public void onSuccess(Boolean aBoolean) {
            LoadingActivity.hideProgress();
            closeable.smoothCloseRightMenu();
            mRecyclerAdapter.remove(adapterPosition);
          }

          @Override
          public void onError(int errorCode, String message) {
            LoadingActivity.hideProgress();
            toast(MileStoneActivity.this,errorCode,message);
          }
        });
      }
    };
  }

  /**
   * An inner class, so binding reads the activity's role checks, holderList, popup and
   * mRecyclerAdapter directly. For each row it sets the timeline styling, the expand state and
   * which edit controls are live.
   */
  public class MileStoneAdapter extends RecyclerAdapter<MileStone> {

    private Context context;

    private List<MileStone> mileStoneList = new ArrayList<MileStone>();
    private CommentListener commentListener;

    public MileStoneAdapter(List<MileStone> list, Context context) {
      super(list);
      this.context = context;
      this.mileStoneList = list;
    }

    public void setCommentListener(CommentListener commentListener){
      this.commentListener = commentListener;
    }

    /**
     * Rows are keyed by milestone id.
     */
    @Override protected String getItemId(MileStone mileStone) {
      return mileStone.getId();
    }

    @Override
    protected int getItemLayoutId(ViewGroup parent, int viewType) {
      return R.layout.item_milestone;
    }

    /**
     * Managers and administrators get type 1 on every row; otherwise a finished milestone
     * processed by the current user is type 2; everything else is type 3. These values are the
     * cases handled in getSwipeMenuCreator.
     */
    @Override
    protected int getDefItemViewType(int position) {
      MileStone mileStone = getData().get(position);
      if(isManager() || isAdministrator()){
        return 1;
      }else if(mileStone.getFinished() == 1 && isProcessor(mileStone)){
        return 2;
      }
      return 3;
    }

    @Override
    protected void doBindViewHolder(final RecyclerViewHolder holder, final MileStone mileStone) {
      // All three connectors are made visible again first because holders are recycled. Then the
      // head is hidden on position 0, and the tail and line are hidden on position getItemCount()
      // - 2.
      holder.setVisible(R.id.v_head, true);
      holder.setVisible(R.id.v_tail, true);
      holder.setVisible(R.id.v_line, true);
      if (holder.getAdapterPosition() == 0) {
        holder.getView(R.id.v_head).setVisibility(View.INVISIBLE);
      }
      if (holder.getAdapterPosition() == mRecyclerAdapter.getItemCount() - 2) {
        holder.getView(R.id.v_tail).setVisibility(View.INVISIBLE);
        holder.getView(R.id.v_line).setVisibility(View.INVISIBLE);
      }

      // Checked once per bind and captured by the listeners below, so a role change shows only
      // after the row is bound again.
      final boolean isManagerOrProcessor = isManagerOrProcessor(mileStone);

      final TextView milestoneNameTextView = (TextView) holder.getView(R.id.tv_milestone_name);
      if (mileStone.isExpandable()) {
        // holderList tracks expanded rows so that picker results can reach their FileViews. A
        // recycled holder bound again while expanded is added only once.
        if (!holderList.contains(holder)) {
          holderList.add(holder);
        }
        // Expanded rows show the content area and allow the name two lines; collapsed rows hide it
        // and allow one line.
        holder.setVisible(R.id.ll_content, true);
        milestoneNameTextView.setMaxLines(2);
      } else {
        holder.setVisible(R.id.ll_content, false);
        milestoneNameTextView.setMaxLines(1);
      }

      ((TextView) holder.getView(R.id.tv_date)).getPaint().setFakeBoldText(false);
      ((TextView) holder.getView(R.id.tv_milestone_name)).getPaint().setFakeBoldText(false);

      // Three styles. The first unfinished milestone gets a current-colour head, grey tail and
      // line, a blue circle and bold current-colour text. Finished ones get current-colour
      // connectors, a blue circle and black text. Other unfinished ones are grey throughout. Bold
      // is switched off just above so recycled holders don't keep it.
      if (mileStone.isFirstUnfinished()) {
        holder.setBackgroundRes(R.id.v_head, R.color.color_current_milestone);
        holder.setBackgroundRes(R.id.v_tail, R.color.color_milestone_grey);
        holder.setBackgroundRes(R.id.v_line, R.color.color_milestone_grey);
        holder.getView(R.id.v_circle).setBackgroundResource(R.mipmap.ic_circle_blue);
        holder.setTextColor(R.id.tv_date, getResources().getColor(R.color.color_current_milestone));
        holder.setTextColor(R.id.tv_milestone_name, getResources().getColor(R.color.color_current_milestone));

        ((TextView) holder.getView(R.id.tv_date)).getPaint().setFakeBoldText(true);
        ((TextView) holder.getView(R.id.tv_milestone_name)).getPaint().setFakeBoldText(true);
      } else {
        if (mileStone.getFinished() == 1) {
          holder.setBackgroundRes(R.id.v_head, R.color.color_current_milestone);
          holder.setBackgroundRes(R.id.v_tail, R.color.color_current_milestone);
          holder.setBackgroundRes(R.id.v_line, R.color.color_current_milestone);
          holder.getView(R.id.v_circle).setBackgroundResource(R.mipmap.ic_circle_blue);
          holder.setTextColor(R.id.tv_date, getResources().getColor(R.color.black));
          holder.setTextColor(R.id.tv_milestone_name, getResources().getColor(R.color.black));
        } else {
          holder.setBackgroundRes(R.id.v_head, R.color.color_milestone_grey);
          holder.setBackgroundRes(R.id.v_tail, R.color.color_milestone_grey);
          holder.setBackgroundRes(R.id.v_line, R.color.color_milestone_grey);
          holder.getView(R.id.v_circle).setBackgroundResource(R.mipmap.ic_circle_grey);
          holder.setTextColor(R.id.tv_date, getResources().getColor(R.color.color_8));
          holder.setTextColor(R.id.tv_milestone_name, getResources().getColor(R.color.color_8));
        }
      }
      // One date-picker listener per row, used for the calendar icon and, where editing is
      // allowed, for the actual-date text.
      final View.OnClickListener listener = getActualDateListener(holder);
      holder.setOnClickListener(R.id.iv_date, listener);

      // Finished rows show the file area only when they have images, although initFileViewData
      // forces it visible in finish-edit mode. Files are read-only unless finish-edit is set, and
      // the date icon and clickable date also appear only in finish-edit.
      if (mileStone.getFinished() == 1) {
        holder.setVisible(R.id.ll_fileview, !(mileStone.getImages() == null || mileStone.getImages().isEmpty()));
        initFileViewData(holder, mileStone, !mileStone.isFinishEdit());

        final TextView textView = (TextView) holder.getView(R.id.tv_actual_date);
        textView.setOnClickListener(mileStone.isFinishEdit() ? listener : null);
        holder.setVisible(R.id.iv_date, mileStone.isFinishEdit());

        // Delay badge: hidden when plan and finished dates fall on the same day. A plan date
        // earlier than the finished date gives a red delayed badge counting subDays(plan,
        // finished); otherwise a green ahead badge counts subDays(finished, plan).
        if (DateUtil.isSameDate(mileStone.getPlanDate(), mileStone.getFinishedDate())) {
          holder.setVisible(R.id.tv_delay, false);
        } else if (mileStone.getPlanDate() < mileStone.getFinishedDate()) {
          holder.setVisible(R.id.tv_delay, true);
          holder.setText(R.id.tv_delay, getString(R.string.delay_some_day, "" + DateUtil.subDays(mileStone.getPlanDate(), mileStone.getFinishedDate())));
          holder.setBackgroundRes(R.id.tv_delay, R.drawable.bg_corner_red);
        } else {
          holder.setVisible(R.id.tv_delay, true);
          holder.setText(R.id.tv_delay, getString(R.string.ahead_some_day, "" + DateUtil.subDays(mileStone.getFinishedDate(), mileStone.getPlanDate())));
          holder.setBackgroundRes(R.id.tv_delay, R.drawable.bg_corner_green);
        }
      } else {
        // Unfinished rows have no badge. The empty, editable file picker and the date controls are
        // shown only to managers, administrators and the processor.
        holder.setVisible(R.id.tv_delay, false);

        holder.setVisible(R.id.ll_fileview, isManagerOrProcessor);
        FileView fileView = (FileView) holder.getView(R.id.fv);
        fileView.setViewMode(false);
        // The picker starts from an empty path list on each bind of an unfinished row.
        fileView.setFilePahtList(new ArrayList<String>());

        final TextView textView = (TextView) holder.getView(R.id.tv_actual_date);
        if (!isManagerOrProcessor) {
          textView.setOnClickListener(null);
          holder.setVisible(R.id.iv_date, false);
        } else {
          holder.setVisible(R.id.iv_date, true);
          textView.setOnClickListener(listener);
        }
      }
      final TextView finishedDateTV = (TextView) holder.getView(R.id.tv_actual_date);
      holder.setOnClickListener(R.id.button, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A finished date has to be entered before saving; otherwise a toast is shown and
          // nothing is sent.
          if (finishedDateTV.getText().toString().isEmpty()) {
            showToast(R.string.please_input_finished_date);
            return;
          }
          FileView fileView = (FileView) holder.getView(R.id.fv);
          // With no files selected, any stored images are cleared and the milestone is saved
          // without an upload.
          if (fileView.getSelectedFilePathList().isEmpty()) {
            if (mileStone.getImages() != null) {
              mileStone.getImages().clear();
            }
            requestSave(null);
            return;
          }

          // Selected paths are split by FileUtil.isLocalFilePath: non-local ones are images kept
          // from before, and local ones still have to be uploaded.
          List<String> selectedPathList = fileView.getSelectedFilePathList();

          List<String> netPathList = new ArrayList<>();
          List<String> localPathList = new ArrayList<>();
          int i;
          for (i = 0; i < selectedPathList.size(); i++) {
            if (!FileUtil.isLocalFilePath(selectedPathList.get(i))) {
              netPathList.add(selectedPathList.get(i));
            } else {
              localPathList.add(selectedPathList.get(i));
            }
          }

          // Stored image names not matched by the full file name of any kept remote path are
          // removed, looping backwards so removals don't shift unvisited indices. Example: stored
          // [a.jpg, b.jpg] with one kept path ending in b.jpg removes a.jpg once j reaches the
          // last remote path without a match, and keeps b.jpg.
          List<String> pictureList = mileStone.getImages();
          if (netPathList.isEmpty()) {
            mileStone.getImages().clear();
          } else {
            // 删除修改前的但是修改后没有的
            for (i = pictureList.size() - 1; i >= 0; i--) {
              String picturePath = pictureList.get(i);
              for (int j = 0; j < netPathList.size(); j++) {
                if (FileUtil.getFileFullName(netPathList.get(j)).equals(picturePath)) {
                  break;
                }
                if (j == netPathList.size() - 1) {
                  pictureList.remove(i);
                }
              }
            }
          }
          // Local files are uploaded first and the save runs only from the upload's success
          // callback; on upload error the progress is hidden and nothing is saved.
          LoadingActivity.showProgress();
          RemoteUploadService.uploadPicture(localPathList, new SimpleActionListener<List<Picture>>() {
            @Override
            public void onSuccess(List<Picture> response) {
              requestSave(response);
            }

            @Override
            public void onError(int errorCode, String message) {
              LoadingActivity.hideProgress();
              LogUtil.e("errorCode = " + errorCode + " message = " + message);
              toast(MileStoneActivity.this, errorCode, message);
            }
          });
        }

        // Parses the date text into the finished date, sets finished to 1 and adds the uploaded
        // pictures' names to the images, or uses them as the list when there were none. It then
        // marks the milestone for update and sends it. On success it leaves finish-edit, clears
        // the first-unfinished flag, hides the button and sorts again, so the next unfinished
        // milestone gets the marker.
        private void requestSave(List<Picture> response) {
          mileStone.setFinishedDate(DateUtil.getTime(finishedDateTV.getText().toString()));
          mileStone.setFinished(1);

          if(response != null) {
            List<String> picList = new ArrayList<>();
            for (int i = 0; i < response.size(); i++) {
              Picture picture = response.get(i);
              picList.add(picture.getPic());
            }
            if (mileStone.getImages() == null || mileStone.getImages().isEmpty()) {
              mileStone.setImages(picList);
            } else {
              mileStone.getImages().addAll(picList);
            }
          }

          mileStone.setUpdate(true);
          RemoteMileStoneService.updateMilestone(mileStone, new SimpleActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
              LoadingActivity.hideProgress();
              mileStone.setFinishEdit(false);
              mileStone.setFirstUnfinished(false);

              holder.setVisible(R.id.button, false);
              mRecyclerAdapter.notifyDataSetChanged();
              initData();
            }

            @Override
            public void onError(int errorCode, String message) {
              LoadingActivity.hideProgress();
              logError(errorCode, message);
              toast(MileStoneActivity.this, errorCode, message);
            }
          });
        }
      });
      // The save button appears for unfinished rows or rows in finish-edit, and only to managers,
      // administrators and the processor.
      holder.setVisible(R.id.button, (mileStone.getFinished() == 0 || mileStone.isFinishEdit()) && isManagerOrProcessor);
      // A finished date of 0 means none is set, so the header then shows the plan date.
      holder.setText(R.id.tv_date, mileStone.getFinishedDate() != 0 ? DateUtil.dateToString(mileStone.getFinishedDate()) : DateUtil.dateToString(mileStone.getPlanDate()));
      holder.setText(R.id.tv_milestone_name, mileStone.getDesc());
      holder.setText(R.id.tv_plan_date, DateUtil.dateToString(mileStone.getPlanDate()));
      holder.setText(R.id.tv_actual_date, DateUtil.dateToString(mileStone.getFinishedDate()));
      holder.setText(R.id.tv_creator, mileStone.getCreatedBy());
      holder.setText(R.id.tv_operator, mileStone.getProcessBy());
      final NoScrollListView commentList = (NoScrollListView) holder.getView(R.id.commentList);
      // A new CommentAdapter over this milestone is made on every bind; comment fetches notify
      // only this adapter.
      final CommentAdapter commentAdapter = new CommentAdapter(MileStoneActivity.this, mileStone);
      commentList.setAdapter(commentAdapter);
      // item点击事件
      View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          View contentView = holder.getView(R.id.ll_content);
          if (!mileStone.isExpandable()) {
            holderList.add(holder);

            mileStone.setExpandable(true);
            holder.setVisible(R.id.ll_content, true);

            ObjectAnimator.ofFloat(contentView, "alpha", 0.0f, 1.0f).setDuration(500).start();
            milestoneNameTextView.setMaxLines(2);

            // 请求评论
            getComments(mileStone.getId());
          } else {
            holderList.remove(holder);

            mileStone.setExpandable(false);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
            PropertyValuesHolder visibility = PropertyValuesHolder.ofInt("visibility", View.VISIBLE,
                View.GONE);
            ObjectAnimator.ofPropertyValuesHolder(contentView, alpha, visibility).setDuration(300).start();
            milestoneNameTextView.setMaxLines(1);
          }
        }

        // Stores the fetched comments on the milestone and refreshes only this row's list.
        private void getComments(String milestoneId) {
          RemoteMileStoneCommentService.getCommentList(milestoneId, new SimpleActionListener<List<MileStoneComment>>() {
            @Override
            public void onSuccess(List<MileStoneComment> mileStoneCommentList) {
              mileStone.setComments(mileStoneCommentList);
              commentAdapter.notifyDataSetChanged();
            }
          });
        }
      };
      holder.setOnClickListener(R.id.tv_milestone_name, onClickListener);
      holder.setOnClickListener(R.id.tv_date, onClickListener);

      // 评论记录长点击回调
      AdapterView.OnItemLongClickListener commentLongClickListener = getCommentLongClickListener(holder, mileStone);
      // Long-pressing a comment opens the delete popup only for comments written by the current
      // user.
      holder.setOnItemLongClickListener(R.id.commentList, commentLongClickListener);

      // 点击评论回调
      View.OnClickListener commentListener = getCommentBtn(holder, mileStone);
      // The comment button opens the shared input bar for this row's milestone.
      holder.setOnClickListener(R.id.ll_comment, commentListener);
    }
  }

  /**
   * Edit mode forces the file area visible, while view mode leaves visibility to the caller.
   * Stored image names become REST file URLs for the FileView; the save handler later compares
   * FileUtil.getFileFullName of these URLs with the stored names to decide which images to keep.
   * With no images the FileView's list is left as it was.
   */
  private void initFileViewData(RecyclerViewHolder holder, MileStone mileStone, boolean isViewMode) {
    if (!isViewMode) {
      holder.setVisible(R.id.ll_fileview, true);
    }
    FileView fileView = (FileView) holder.getView(R.id.fv);
    fileView.setViewMode(isViewMode);
    if (mileStone.getImages() == null || mileStone.getImages().isEmpty()) return;
    List<String> imageList = mileStone.getImages();
    List<String> picList = new ArrayList<>();
    for (int i = 0; i < imageList.size(); i++) {
      picList.add(RemoteService.getRestfulFileUrl(imageList.get(i)));
    }
    fileView.setFilePahtList(picList);
  }

  /**
   * Opens a date picker preset to the date already in the actual-date text, if any, and writes the
   * picked date back to that text. Saving later reads the text, not a separate field.
   */
  private View.OnClickListener getActualDateListener(final RecyclerViewHolder holder) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final TextView actualDate = (TextView) holder.getView(R.id.tv_actual_date);
        DatePickerDialog pickerDialog = new DatePickerDialog(MileStoneActivity.this, new DatePickerDialog.onDateChangedListener() {
          @Override
          public void onDateChanged(DatePicker view, int year, int month, int day) {
            actualDate.setText(DateUtil.dateToString(CalendarDay.from(year, month, day).getDate()));
          }
        });
        if (!actualDate.getText().toString().isEmpty()) {
          pickerDialog.show(DateUtil.stringToDate(actualDate.getText().toString()));
        } else {
          pickerDialog.show();
        }
      }
    };
  }

  //=================评论相关=================

  //点击评论
  private View.OnClickListener getCommentBtn(final RecyclerViewHolder holder, final MileStone mileStoneItem){
    // mCommentPos is set before the bar is shown because updateEditTextBodyVisible measures that
    // row's height right away.
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mCommentPos = holder.getAdapterPosition();
        updateEditTextBodyVisible(View.VISIBLE);
        //设置成当前状态
        setCurrentMileStone(mileStoneItem);
      }
    };
  }

  //长按评论,删除评论
  private AdapterView.OnItemLongClickListener getCommentLongClickListener(final RecyclerViewHolder holder,
                                                                          final MileStone mileStoneItem){
    // Always returns true, so the long-press is consumed even for other users' comments.
    return new AdapterView.OnItemLongClickListener() {

      @Override
      public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position,
                                     long id) {
        List<MileStoneComment> comments = mileStoneItem.getComments();
        if (comments.get(position).getUserId().equals(Global.getCurrentUser().getUserId())) {
          popOptionUtil.show(view);
          //设置成当前状态
          setCurrentMileStone(mileStoneItem);
          // Read later by the popup's delete handler, together with the milestone set just above.
          currentPos = position;
        }
        return true;
      }
    };
  }

  /**
   * Stores the milestone that the send button and the popup delete act on.
   */
  private void setCurrentMileStone(MileStone mileStoneItem) {
    this.mileStone = mileStoneItem;
  }

  private MileStone getCurrentMileStone() {
    return mileStone;
  }

  @Override
  public void addComment() {

  }

  @Override
  public void deleteComment(MileStone mileStone, int position) {

  }

  /**
   * Shows or hides the input bar, measures the selected row and shows or hides the keyboard to
   * match. The keyboard change then reaches the global layout listener, which scrolls the row into
   * view.
   */
  public void updateEditTextBodyVisible(int visibility) {
    edittextbody.setVisibility(visibility);

    measureCircleItemHighAndCommentItemOffset();

    if (View.VISIBLE == visibility) {
      editText.requestFocus();
      //弹出键盘
      CommonUtils.showSoftInput(editText.getContext(), editText);

    } else if (View.GONE == visibility) {
      //隐藏键盘
      CommonUtils.hideSoftInput(editText.getContext(), editText);
    }
  }

  /**
   * The row's view index is its adapter position minus the first visible position. Example: first
   * visible 4 and comment position 6 give child 2. When no view comes back, the previous height is
   * kept.
   */
  private void measureCircleItemHighAndCommentItemOffset() {

    int firstPosition = layoutManager.findFirstVisibleItemPosition();
    View selectCircleItem = layoutManager.getChildAt(mCommentPos- firstPosition);

    if (selectCircleItem != null) {
      selectCircleItemH = selectCircleItem.getHeight();
    }
  }

  /**
   * Keyboard height is the root height minus the visible frame height, with the frame top forced
   * to the status bar height. Only changes are handled. Below 150 px the keyboard counts as closed
   * and the bar is hidden. Example: root 1920, status bar 60 and frame bottom 1200 give 1920 -
   * 1140 = 780, so the comment row is scrolled.
   */
  private void setViewTreeObserver() {
    bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
    final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
    swipeRefreshLayoutVTO.addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {

          @Override
          public void onGlobalLayout() {
            Rect r = new Rect();
            bodyLayout.getWindowVisibleDisplayFrame(r);
            int statusBarH = getStatusBarHeight();
            int screenH = bodyLayout.getRootView().getHeight();
            if (r.top != statusBarH) {
              //r.top与状态栏高度不一致时，以getStatusBarHeight获取的状态栏高度为准
              r.top = statusBarH;
            }
            int keyboardH = screenH - (r.bottom - r.top);
            if (keyboardH == currentKeyboardH) {//有变化时才处理
              return;
            }

            currentKeyboardH = keyboardH;
            screenHeight = screenH;//应用屏幕的高度
            editTextBodyHeight = edittextbody.getHeight();

            if (keyboardH < 150) {//说明可能是关闭了键盘
              updateEditTextBodyVisible(View.GONE);
              return;
            } else {//键盘开启后，滚动到评论的位置
              if(layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(mCommentPos,
                    getListviewOffset());
                Log.d("11",mCommentPos+"");
                Log.d("11",getListviewOffset()+"");
              }
            }

          }
        });
  }

  /**
   * The offset puts the commented row's top so its bottom sits just above the input bar. Example:
   * 1920 - 300 row - 780 keyboard - 120 bar - 150 title = 570.
   */
  private int getListviewOffset() {
    int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight -titleBar.getHeight();//最后的一个 bar.getHeight()为titlebar的高度
    return  listviewOffset;
  }

  /**
   * Reads the system "status_bar_height" dimension; 0 when the resource is not found.
   */
  private int getStatusBarHeight() {
    int result = 0;
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  /**
   * A first Back press, not a repeat, while the input bar is showing closes the bar and keyboard
   * and is consumed instead of leaving the screen.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if (edittextbody != null && edittextbody.getVisibility() == View.VISIBLE) {
        updateEditTextBodyVisible(View.GONE);
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  // 触摸点不在EditText之内时返回true，用于判断是否隐藏键盘
  public boolean isShouldHideInput(View v, MotionEvent event) {
    // Uses strict comparisons, so a touch exactly on an edge counts as outside. Example: a field
    // at left 0 and width 100 returns true for x 100. Null or non-EditText views give false.
    if (v != null && (v instanceof EditText)) {
      int[] l = {0, 0};
      v.getLocationInWindow(l);
      int left = l[0],
          top = l[1],
          bottom = top + v.getHeight(),
          right = left + v.getWidth();
      if (event.getX() > left && event.getX() < right
          && event.getY() > top && event.getY() < bottom) {
        // 点击EditText的事件，忽略它。
        return false;
      } else {
        return true;
      }
    }
    // 如果不是EditText则忽略
    return false;
  }

  /**
   * 是否长按的操作
   */
  static boolean isLongPressed(float lastX, float lastY, float thisX, float thisY,
                               long lastDownTime, long thisEventTime,
                               long longPressTime) {
    // A long press needs movement of at most 10 on each axis and at least longPressTime elapsed.
    // Example: moving 4 and 6 after 600 with a threshold of 500 gives true; moving 11 on either
    // axis gives false.
    float offsetX = Math.abs(thisX - lastX);
    float offsetY = Math.abs(thisY - lastY);
    long intervalTime = thisEventTime - lastDownTime;
    if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime) {
      return true;
    }
    return false;
  }

}
