/*
 * Runs the detail screen for one chat group: the member grid, the group name, the mute and pin
 * toggles, clearing history, leaving the group and the message search. `onViewCreated` reads the
 * group id and name set by `newInstance`. It then attaches the member adapter, restores the pin
 * state and starts the member load and mute-state read. Member data is shared through the static
 * `AppConfig.userMap`: `loadMembers` fills it, and the add and remove flows in `onActivityResult`
 * read it after child screens return. `onDestroy` clears it. Membership changes go to the REST
 * group API, the XMPP room's ownership list, a locally saved notice message and a broadcast
 * guarded by the app's signature permission.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;
import app.http.service.ProgressCallback;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.GreenDaoUtils;
import com.solvimex.emoa.data.GroupSetting;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.repository.MsgContentModel;
import com.solvimex.emoa.data.repository.MsgNoticeModel;
import com.solvimex.emoa.data.vo.ContactUserResponse;
import com.solvimex.emoa.data.vo.WebChatGroupMemberVo;
import com.solvimex.emoa.ui.main.chat.group.ConfirmDialog;
import com.solvimex.emoa.ui.main.chat.search.ChatSearchActivity;
import com.solvimex.emoa.utils.DateUtils2;
import com.solvimex.emoa.utils.PinyinUtils2;
import com.solvimex.emoa.utils.PresenterFactory;
import com.solvimex.emoa.widget.CommonGridView;
import com.solvimex.emoa.widget.dialog.CommonDialog;
import com.solvimex.emoa.widget.dialog.LoadingDialog;
import com.solvimex.emoa.xmpp.ChatRoomManager;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.xmpp.MsgNotice;
import com.solvimex.emoa.xmpp.XmppManager;
import com.solvimex.emoa.zjyd.R;
import com.greendao.gen.GroupSettingDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class CrownDetailFragment extends BaseFragment {

	// 群成员列表
	@BindView(R.id.gv_images)
	CommonGridView mGvImages;
	// 群名称
	@BindView(R.id.nick_name)
	TextView mNickName;
	// 群消息免打扰
	@BindView(R.id.message_free)
	CheckBox mMessageFree;
	// 清空聊天记录
	@BindView(R.id.tv_clear_record)
	Button mTvClearRecord;
	// 消息置顶
	@BindView(R.id.tb_setting_top)
	CheckBox mTbSettingTop;
	// 退出群组
	@BindView(R.id.bt_crown_out)
	Button mBtCrownOut;
	@BindView(R.id.show_chat_list)
	RelativeLayout rlShowChatList;

	/**
	 * Set by `ButterKnife.bind` in `onCreateView` and released in `onDestroyView`.
	 */
	Unbinder unbinder;

	/**
	 * The local conversation record for this group. It can be null, and then the pin toggle
	 * changes only the checkbox.
	 */
	private MsgNotice msgNotice;
	// 群id
	private String groupJid;
	// 群名称
	private String groupName;

	private boolean isFirstLoad = true;
	// 群成员列表adapter
	private CrownPersonAdapter memberAdapter;
	private boolean isNotifyEnabled = true;

	/**
	 * The XMPP room, looked up in `onViewCreated`. Member adds and removes grant or revoke
	 * ownership on it.
	 */
	private MultiUserChat multiUserChat;

	private RetrofitClient httpClient;
	private ApiService groupApi;

	private CommonDialog alertDialog;

	/**
	 * The keys `JID` and `NAME` must match the ones `onViewCreated` reads back with
	 * `getArguments`.
	 */
	public static CrownDetailFragment newInstance(String groupJid, String groupName) {
		Bundle args = new Bundle();
		CrownDetailFragment fragment = new CrownDetailFragment();
		args.putString("JID", groupJid);
		args.putString("NAME", groupName);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Scans the whole list and remembers the last member whose id matches. Only that one entry is
	 * removed, so with two entries of id "7" only the later one goes. A member with a null id
	 * makes `equals` throw.
	 */
	private void removeMemberById(List<User> members,String personSetupId) {
		User temp = null;
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).getPersonSetupId().equals( personSetupId) ) {
				temp = members.get(i);
				
			}
		}
		if (temp!=null) {
			members.remove(temp);
		}
		
	}
	/**
	 * @method 获取免打扰信息
	 */
	public void loadMessageFreeState() {
		// The network fetch is started before the local database read, and the two finish
		// independently.
		loadMembers();
		GroupSettingDao groupSettingDao = GreenDaoUtils.getInstance(getContext()).daoSession.getGroupSettingDao();
		List<GroupSetting> data = groupSettingDao.queryBuilder().where(GroupSettingDao.Properties.Group_id.eq(groupJid)).list();
		for (GroupSetting groupSetting : data) {
			// This can only check the box, never uncheck it. Checking it fires
			// `messageFreeOrNot(true)`, which writes the same value back to the database.
			if (groupSetting.getIs_message_free()) {
				mMessageFree.setChecked(true);
			}
		}
	}

	/**
	 * @method 加载群成员
	 */
	public void loadMembers() {
		// `ProgressCallback` shows the given progress text while the request runs.
		httpClient.execute(groupApi.findGroupLinkmen(groupJid),
				new ProgressCallback<HttpResult<ContactUserResponse>>(getContext(), "正在获取群成员") {

					@Override
					public void onNext(HttpResult<ContactUserResponse> result) {
						// A null member list leaves the grid and `userMap` unchanged.
						if (result.getResult().getListdata() == null) {
							return;
						}
						List<User> users = new ArrayList<>();
						for (int i = 0; i < result.getResult().getListdata().size(); i++) {
							User user = result.getResult().getListdata().get(i);
							user.setType("2");
							user.setPinyin(PinyinUtils2.toPinyin(user.getName()));
							user.setFirstLatter(PinyinUtils2.toPinyinInitials(user.getName()));
							user.setAppcode(AppConfig.deviceId);
							user.setSelect(true);
							// Existing members get this flag set to false. The add flow in
							// `onActivityResult` treats only entries whose flag is true as newly
							// added, so these members are excluded there.
							user.setIscanCancal(false);
							// The map is keyed by account, so a repeated account overwrites the
							// earlier entry.
							AppConfig.userMap.put(user.getAccount(), user);
							users.add(user);
						}
						memberAdapter.replaceAll(users);
					}

				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清空
		AppConfig.userMap.clear();
	}

	/**
	 * @method 修改群名称
	 */
	@OnClick(R.id.nick_name)
	public void changeCrowdName() {
		Intent intent = EditGroupNameActivity.newIntent(getContext(), groupJid, groupName);
		// Request code 100 is not checked on return. The new name is handled through result code
		// 301 in `onActivityResult`.
		startActivityForResult(intent, 100);
	}

	/**
	 * @method 清空群聊天记录
	 */
	@OnClick(R.id.tv_clear_record)
	public void clearRecord() {
		ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "是否删除该聊天记录");
		confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
				// The database delete runs off the main thread while the loading dialog shows.
				// `doInBackground` returns null, which `onPostExecute` ignores.
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... voids) {
						MsgContentModel.deleteByMsgId(groupJid);
						return null;
					}
					@Override
					protected void onPreExecute() {
						loadingDialog.show();
						super.onPreExecute();
					}
					@Override
					protected void onPostExecute(Boolean aBoolean) {
						super.onPostExecute(aBoolean);
						loadingDialog.hide();
						//发送删除消息广播
						Intent intent=new Intent();
						intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
						intent.setAction("delete_msg");
						getContext().sendBroadcast(intent, "com.solvimex.emoa.zjyd.permission.signature");
						
						if (alertDialog != null) {
							alertDialog.dismiss();
						}
						showMessage("已清空聊天记录");
				}
				}.execute();			
				
			}
		});
		confirmDialog.show();
	}

	/**
	 * @method 退出群聊
	 */
		@OnClick(R.id.bt_crown_out)
	public void crownOut() {
		ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "是否退出群组");
		confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				List<String> persons = new ArrayList<>();
				// Leaving the group uses the same member-delete endpoint as removing members, with
				// only the current user's id in the list.
				persons.add(AppConfig.userInfo.getPersonSetupId());
				httpClient.execute(groupApi.deleteGroupMember(groupJid,persons),new ProgressCallback<HttpResult>(getContext(), "正在退出") {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						showMessage("网络请求失败");
					}
					@Override
					public void onNext(HttpResult result) {	
						// A code of 0 means success. Any other code shows a failure message and
						// keeps all local data.
						if (result.getCode() != 0) {
							showMessage("退出失败");
							return;
						}
						// The local messages, the notice and the XMPP room are removed only after
						// the server confirms.
						MsgContentModel.deleteByMsgId(groupJid);
						MsgNoticeModel.deteleByMsgId(groupJid);
						ChatRoomManager.getInstance().removeRoom(groupJid);
						showMessage("退出成功");
						// The stack needs at least three entries, or `get(2)` throws. The
						// activities at indexes 1 and 2 are both read before either is finished,
						// then removed by object.
						ArrayList<Activity> mList = PresenterFactory.requireNonNull(AppConfig.getApplication().activityStack);
						Activity activity_2 = mList.get(1);
						Activity activity_1 = mList.get(2);
						activity_2.finish();
						activity_1.finish();
						mList.remove(activity_2);
						mList.remove(activity_1);
					}
				});
				
			}
		});
		confirmDialog.show();
	}

	/**
	 * @method GridView点击事件
	 * @description position == getCount()-2 代表添加操作
	 *              position == getCount()-1 代表删除操作
	 */
	@OnItemClick({ R.id.gv_images })
	public void itemClick(int position) {
		// The last two grid cells are action cells. For example, with a count of 5, position 4
		// opens the remove screen and position 3 opens the contact picker. Both use request 200,
		// and the screens are told apart by result codes 201 and 200.
		if (position == memberAdapter.getCount() - 1) {
			Intent intent = DeletePersonActivity.newIntent(getContext(), groupJid, memberAdapter.getItems());
			startActivityForResult(intent, 200);
		}
		if (position == memberAdapter.getCount() - 2) {
			// 进入联系人页面
			Intent intent = ChatPersonActivity.createIntent(getContext(), 1);
			startActivityForResult(intent, 200);
		}
	}

	/**
	 * @method 群消息免打扰
	 */
	@OnCheckedChanged(R.id.message_free)
	public void messageFreeOrNot(boolean checked) {
		// Updates every stored row for this group, or inserts a new row when there is none, so the
		// setting is kept per group.
		GroupSettingDao groupSettingDao = GreenDaoUtils.getInstance(getContext()).daoSession.getGroupSettingDao();
		List<GroupSetting> list = groupSettingDao.queryBuilder().where(GroupSettingDao.Properties.Group_id.eq(groupJid)).list();
		if (list.size() > 0) {
			for (GroupSetting groupSetting : list) {
				groupSetting.setIs_message_free(checked);
				groupSettingDao.update(groupSetting);
			}
		} else {
			GroupSetting groupSetting = new GroupSetting();
			groupSetting.setGroup_id(groupJid);
			groupSetting.setIs_message_free(checked);
			groupSettingDao.insert(groupSetting);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 群名称修改
		if (resultCode == 301 && data != null) {
			mNickName.setText(data.getStringExtra("Name"));
			Intent intent=new Intent();
			intent.putExtra("Name", data.getStringExtra("Name"));
			intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
		    intent.setAction("update_title_msg");
			getContext().sendBroadcast(intent, "com.solvimex.emoa.zjyd.permission.signature");
		}
		// 添加群成员
		if (resultCode == 200) {
			// 筛选被添加的人
			List<User> list = new ArrayList<>();
			// Only `userMap` entries whose `iscanCancal` flag is true count as newly added.
			// Members loaded by `loadMembers` carry false.
			for (Map.Entry<String, User> entry : AppConfig.userMap.entrySet()) {
				User user = entry.getValue();
				if (user.iscanCancal()) {
					list.add(entry.getValue());
				}
			}
			memberAdapter.addAll(list);
			List<String> users = new ArrayList<>();
			StringBuilder names = new StringBuilder();
			// The group id and name are joined with an underscore, for example `g1_Team`. This is
			// sent in the `crowd_hit` message to each added person.
			String adminName=groupJid+"_"+groupName;
			for (int i = 0; i < list.size(); i++) {
				User member = list.get(i);
				// 通知被添加的成员
				String json = MessageJson.buildJson(AppConfig.userInfo.getPersonName(), adminName, "crowd_hit");
				try {
					// A failed direct message is only logged, and the loop continues with the next
					// member.
					XmppManager.getInstance(getContext()).sendMessage(list.get(i).getPersonSetupId(), json, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				users.add(list.get(i).getPersonSetupId());
				names.append(list.get(i).getName() + ",");
				// Each added member gets its own thread to register them on the server with the
				// role `manage`. The result code is read but not acted on.
				new Thread(new Runnable() {
					@Override
					public void run() {
						WebChatGroupMemberVo vo = new WebChatGroupMemberVo();
						vo.setGroupId(groupJid);
						vo.setNickname(member.getNickName());
						vo.setPersonSetupId(member.getPersonSetupId());
						vo.setRole("manage");
						vo.setPersonName(member.getName());
						vo.setStatus((short) 1);
						httpClient.execute(groupApi.insertGroupMember(vo), new ApiCallback<HttpResult>() {
							@Override
							public void onNext(HttpResult result) {
								result.getCode();
							}
						});
					}
				}).start();
			}
			try {
				// 赋予被添加成员权限
				multiUserChat.grantOwnership(users);
				showMessage("邀请成功");
				// The trailing comma is cut, so "A,B," becomes "A,B". With no added members,
				// `substring(0, -1)` throws and the outer catch logs it.
				String body = "邀请" + names.toString().substring(0, names.length() - 1) + "进入群聊";
				// 添加到群聊列表、添加消息、群广播发送添加群信息
				final String inviteJson = MessageJson.buildJson(AppConfig.userInfo.getPersonName(),body, "crowd_invite");
				MsgContent content = new MsgContent(groupJid,
						"crowd_invite",
						DateUtils2.getCurrentDateTime(),
						inviteJson, 1, 0, "", 2,
						AppConfig.userInfo.getPersonSetupId(), 1);
				// The invite is stored locally and the conversation notice updated before the
				// broadcast, so the broadcast carries a message that is already saved.
				content.save();
				MsgNoticeModel.update(content, 1, 3, groupName);
				
				Intent intent=new Intent();
				intent.putExtra("MSG", content);
				intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
			    intent.setAction("recevier_msg");
				getContext().sendBroadcast(intent, "com.solvimex.emoa.zjyd.permission.signature");
				
				// The group send runs off the main thread. It returns 1 when a send exception is
				// caught, and the result is ignored.
				new AsyncTask<Void, Void, Integer>() {
					@Override
					protected Integer doInBackground(Void... voids) {
						try {
							return XmppManager.getInstance(getContext()).sendMessage(groupJid, inviteJson,true);
						} catch (SmackException.NotConnectedException e) {
							e.printStackTrace();
						} catch (XMPPException e) {
							e.printStackTrace();
						}
						return 1;
					}
					@Override
					protected void onPostExecute(Integer integer) {}
				}.execute();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 删除群成员
		if (resultCode == 201) {
			// The grid is first refilled from whatever `userMap` holds when the remove screen
			// returns.
			List<User> list = new ArrayList<>();
			for (Map.Entry<String, User> entry : AppConfig.userMap.entrySet()) {
				list.add(entry.getValue());
			}
			memberAdapter.replaceAll(list);
			if (data != null) {
				@SuppressWarnings("unchecked")
				final Map<String, String> map = (Map<String, String>) data.getSerializableExtra("DELETE");
				try {
					List<String> users = new ArrayList<>();
					final StringBuilder names = new StringBuilder();
					for (Map.Entry<String, String> entry : map.entrySet()) {
						String temp=entry.getKey();
						users.add(temp);
						names.append(entry.getValue() + ",");
						// The members are removed from the local list now, but the list is shown
						// again only in `onNext` after the server reports success.
						removeMemberById(list, temp);
					}
					ProgressCallback<HttpResult> callback;
					httpClient.execute(groupApi.deleteGroupMember(groupJid,users),callback=new ProgressCallback<HttpResult>(getContext(), "正在移除") {
				
						@Override
						public void onNext(HttpResult result) {
								// Only when the code is 0 are `userMap` pruned, the grid refreshed
								// and the kick message sent. The message carries the ids in the
								// form `[a, b]`.
								if (result.getCode() == 0) {
									showMessage("移除成功");
									// userMap is keyed by account, map by personSetupId.
									for (Iterator<Map.Entry<String, User>> iterator = AppConfig.userMap.entrySet().iterator(); iterator.hasNext(); ) {
										if (map.containsKey(iterator.next().getValue().getPersonSetupId())) {
											iterator.remove();
										}
									}
									memberAdapter.replaceAll(list);
									new AsyncTask<Void, Void, Integer>() {
										@Override
										protected Integer doInBackground(Void... voids) {
											try {
												//发送踢出消息
												String text = MessageJson.buildJson(AppConfig.userInfo.getPersonName(),Arrays.toString(users.toArray()), "crowd_auto_remove");
												return XmppManager.getInstance(getContext()).sendMessage(groupJid, text, true);
											} catch (SmackException.NotConnectedException e) {
												e.printStackTrace();
											} catch (XMPPException e) {
												e.printStackTrace();
											}
											return 1;
										}
										@Override
										protected void onPostExecute(Integer integer) {}
									}.execute();
								}
							
						}
					});
					try {
						// Revoke failures are swallowed, so the removal notice below is still
						// saved.
						multiUserChat.revokeOwnership(users);
					} catch (Exception e) {
					}
					
					// This runs without waiting for the delete request, so the notice and
					// broadcast happen even if the server later rejects the removal.
					String body = "将" + names.toString().substring(0, names.length() - 1) + "移除群聊";
					// 添加到群聊列表、添加消息、群广播发送添加群信息
					final String revokeJson = MessageJson.buildJson(AppConfig.userInfo.getPersonName(),body, "crowd_remove");
					MsgContent content = new MsgContent(groupJid,
							"crowd_remove",
							DateUtils2.getCurrentDateTime(),
							revokeJson, 1, 0, "", 2,
							AppConfig.userInfo.getPersonSetupId(), 1);
					content.save();
					MsgNoticeModel.update(content, 1, 3, groupName);
					
					Intent intent=new Intent();
					intent.putExtra("MSG", content);
					intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
				    intent.setAction("recevier_msg");
					getContext().sendBroadcast(intent, "com.solvimex.emoa.zjyd.permission.signature");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_crown_detail, container, false);

		// The client and service are created here and again in `onViewCreated`, and the later
		// assignment replaces this one.
		httpClient = Injection.provideHttpClient();
		groupApi = httpClient.createService(ApiService.class);

		// This binds the fields and listeners from the view binder. The returned unbinder is kept
		// for `onDestroyView`.
		unbinder=ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches every listener and nulls the view fields. The fields must not be used after
		// this point.
		unbinder.unbind();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The arguments must have been set by `newInstance`; otherwise `getArguments()` returns
		// null and this throws.
		groupJid = getArguments().getString("JID");
		groupName = getArguments().getString("NAME");
		multiUserChat = ChatRoomManager.getInstance().getRoom(groupJid);

		httpClient = Injection.provideHttpClient();
		groupApi = httpClient.createService(ApiService.class);

		memberAdapter = new CrownPersonAdapter(getContext());

		// The adapter is attached before the members load, so `replaceAll` in `loadMembers`
		// updates the visible grid.
		mGvImages.setAdapter(memberAdapter);
		mNickName.setText(groupName);

		msgNotice = MsgNoticeModel.findSingle(groupJid);
		// Because the listeners are already bound, `setChecked` fires `settingTop` when the state
		// changes. With a non-null notice, this writes the same value back.
		if (msgNotice != null && msgNotice.isTop()) {
			mTbSettingTop.setChecked(true);
		}else {
			mTbSettingTop.setChecked(false);
		}
		loadMessageFreeState();

	}

	@OnCheckedChanged(R.id.tb_setting_top)
	public void settingTop(boolean checked) {
		// Without a notice record, the toggle changes only the checkbox and nothing is stored.
		if (msgNotice != null) {
			// 更改数据库
			msgNotice.setTop(checked);
			msgNotice.update();
		}
	}
	
	@OnClick(R.id.show_chat_list)
	public void showChatList() {
		// Opens the message search scoped to this group, using the type "group".
		Intent intent = ChatSearchActivity.createIntent(getContext(), groupJid, groupName, "group");
		startActivity(intent);
	}
}
